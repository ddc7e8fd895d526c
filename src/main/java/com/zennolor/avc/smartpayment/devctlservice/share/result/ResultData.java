/*
 * Holder for a device result code and a UPOS result code, both 0 until set; ResponseData sets them
 * when a reply fails its checks.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.result;

/**
 * デバイスと UPOS の結果コードを持つクラス。
 */
public class ResultData {

	/** デバイスの結果コード */
	private int mDevice;

	/** UPOS の結果コード */
	private int mUpos;

	public int getDevice() {
		return mDevice;
	}

	public void setDevice(int device) {
		this.mDevice = device;
	}

	public int getUpos() {
		return mUpos;
	}

	public void setUpos(int upos) {
		this.mUpos = upos;
	}
}
