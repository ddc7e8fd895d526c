/*
 * Builds the request that starts a firmware update. The constructor fixes the command codes and
 * stores the file length. toCommand packs the sequence number and that length into a seven-byte
 * parameter block, which the inherited toCommand(byte[]) wraps into the full message. A length of
 * zero or less makes toCommand return null.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 
 * アプリとSmartBoxとのパケット入れ替えに使う電文のデータ。<br>
 * ファームウェアアップデートの開始指示を行う。<br>
 * ファイルの全長をパラメータとして渡す
 *
 */
public class RequestIplStart extends RequestData {
	
	/** アップデートするファイルの全長 */
	private long mFileSize;

	/**
	 * コンストラクタ
	 * @param fileSize アップデートするファイルの全長
	 */
	public RequestIplStart(long fileSize) {
		mMainCommand = 0x03;
		mSubCommand = 0x00;
		mId = DarwinDefine.PfCmdId;
		mFileSize = fileSize;
	}
	

	@Override
	public byte[] toCommand() {
		if(!isValidValue()) {
			return null;
		}
		
		// The block layout is bytes 0-1 for the sequence, bytes 2-5 for the file length, and byte
		// 6 fixed at 0xff.
		byte[] paramater = new byte[7];
		// シーケンス番号
		paramater[0] = (byte)(mSequence & 0xff);
		paramater[1] = (byte)((mSequence >> 8) & 0xff);

		// データ長
		paramater[2] = (byte)(mFileSize & 0xff);
		// The length is written little-endian and only its low 32 bits are kept; for example,
		// 0x012345 gives bytes 45 23 01 00.
		paramater[3] = (byte)((mFileSize >> 8) & 0xff);
		paramater[4] = (byte)((mFileSize >> 16) & 0xff);
		paramater[5] = (byte)((mFileSize >> 24) & 0xff);

		// 0xff 固定
		paramater[6] = (byte)0xff;

		return toCommand(paramater);
	}

	@Override
	public boolean isValidValue() {
		if(mFileSize <= 0){
			return false;
		}
		
		return true;
	}
	
	
}
