/*
 * Builds a key-generation request for one device type, using PfCmdId and command 0x1f/0x01. It
 * sends a zero-filled parameter block that carries only the type byte.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * 
 * アプリとSmartBoxとのパケット入れ替えに使う電文のデータ。<br>
 * 暗号鍵生成を要求する。
 *
 */
public class RequestMakeTransactionKey extends RequestData {

	/** 暗号化するデバイスの種類 */
	private byte mDeviceType;

	/**
	 * コンストラクタ
	 */
	public RequestMakeTransactionKey(byte deviceType) {
		mMainCommand = 0x1f;
		mSubCommand = 0x01;
		mId = DarwinDefine.PfCmdId;
		mDeviceType = deviceType;
	}

	@Override
	public byte[] toCommand() {
		if(!isValidValue()) {
			return null;
		}
		
		// The block is sixteen bytes long, with the device type in byte 0 and the other fifteen
		// bytes left zero. No sequence number is written into it.
		byte[] paramater = new byte[0x10];
		Arrays.fill(paramater, (byte)0);
		paramater[0] = mDeviceType;
		return toCommand(paramater);
	}

	@Override
	public boolean isValidValue() {
		return true;
	}
	
}
