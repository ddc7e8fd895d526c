/*
 * Builds the PIN pad reboot request, using command 0x40/0x00 under PfCmdId. Its only parameter is
 * the sequence number.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 
 * アプリとSmartBoxとのパケット入れ替えに使う電文のデータ。<br>
 * Pin Pad再起動指示を行う。<br>
 * パラメータはなし
 *
 */
public class RequestRebootPinpad extends RequestData {

	/**
	 * コンストラクタ
	 */
	public RequestRebootPinpad() {
		mMainCommand = 0x40;
		mSubCommand = 0x00;
		mId = DarwinDefine.PfCmdId;
	}

	@Override
	public byte[] toCommand() {
		if(!isValidValue()) {
			return null;
		}
		
		// The sequence number is written little-endian; for example, sequence 0x0102 gives bytes
		// 02 01.
		byte[] paramater = new byte[2];
		// シーケンス番号
		paramater[0] = (byte)(mSequence & 0xff);
		paramater[1] = (byte)((mSequence >> 8) & 0xff);

		return toCommand(paramater);
	}

	@Override
	public boolean isValidValue() {
		return true;
	}
}
