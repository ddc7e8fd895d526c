/*
 * Builds a device information request for PfCmdId (main 0x30, sub 0x01) whose only data is the
 * send sequence as two little-endian bytes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 本体情報取得コマンド
 * 
 */
public class RequestAdvanceDeviceInformation extends RequestData {
	/**
	 * 本体情報取得コマンド コンストラクタ
	 */
	public RequestAdvanceDeviceInformation() {
		mMainCommand = 0x30;
		mSubCommand = 0x01;
		mId = DarwinDefine.PfCmdId;
	}

	@Override
	public byte[] toCommand() {
		if (!isValidValue())
			return null;

		// データ生成
		byte[] dat = new byte[2];
		// For example, sequence 258 becomes 0x02 then 0x01.
		dat[0] = (byte) (mSequence & 0xFF);
		dat[1] = (byte) (mSequence >> 8 & 0xFF);

		// 送信
		return super.toCommand(dat);
	}

	@Override
	public boolean isValidValue() {
		return true;
	}
}
