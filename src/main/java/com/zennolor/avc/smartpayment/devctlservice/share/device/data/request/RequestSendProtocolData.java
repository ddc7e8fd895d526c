/*
 * Builds the request that sends protocol data given as a string, using command 0x07/0x0a under
 * IccCmdId. Setters let callers change any field after construction. toCommand validates the
 * fields, converts the string to bytes and lays out a 12-byte header followed by that data. It
 * pads the result to a multiple of 16 and passes it to the inherited toCommand(byte[]). Any failed
 * check or failed conversion yields null instead of a packet.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * 
 * アプリとSmartBoxとのパケット入れ替えに使う電文のデータ。<br>
 * コマンド送信を行う。
 *
 */
public class RequestSendProtocolData extends RequestData {

	/** trueの場合に暗号化する。 */
	private boolean mEncrypt;
	
	/** コマンドリスト 個数*/
	private int mNum;
	
	/** プロトコルデータ */
	private String mApdu;
	
	/** プロトコルデータID */
	private int mSendAPDUId;
	
	/**
	 * コンストラクタ
	 * @param encrypt 暗号化する場合true
	 * @param num コマンドリスト個数
	 * @param apdu プロトコルデータ
	 * @param id プロトコルデータID
	 */
	public RequestSendProtocolData(boolean encrypt, int num, String apdu, int id) {
		mEncrypt = encrypt;
		mNum = num;
		mApdu = apdu;
		mSendAPDUId = id;
		mMainCommand = 0x07;
		mSubCommand = 0x0a;
		mId = DarwinDefine.IccCmdId;	
	}

	public boolean isEncrypt() {
		return mEncrypt;
	}
	
	public void setEncrypt(boolean encrypt) {
		this.mEncrypt = encrypt;
	}
	
	public int getNum() {
		return mNum;
	}
	
	public void setNum(int num) {
		this.mNum = num;
	}

	public String getApdu() {
		return mApdu;
	}
	
	public void setApdu(String apdu) {
		this.mApdu = apdu;
	}
	
	public int getSendAPDUId() {
		return mSendAPDUId;
	}
	
	public void setSendAPDUId(int id) {
		this.mSendAPDUId = id;
	}

	@Override
	public byte[] toCommand() {
		
		if(!isValidValue()) {
			return null;
		}
		
		// The string is converted with CalcUtil.toByte, and a null result aborts the build before
		// any buffer is allocated.
		byte[] apduData = CalcUtil.toByte(mApdu);
		if(apduData == null) {
			return null;
		}
		
		// データ長を16バイト単位に切り上げて割り当て
		byte[] paramater = new byte[((apduData.length + 12 + 15) / 16) * 16];
		// The header plus data is rounded up to 16 bytes; for example, a 5-byte APDU gives
		// (5+12+15)/16*16 = 32 bytes, so bytes 17-31 stay zero as padding.
		Arrays.fill(paramater, (byte) 0);
		
		setSequenceOnDataParam(paramater, 0);

		paramater[2] = 0x00;

		// SmartIC
		paramater[3] = 0x00;

		// TRCV_SENS
		paramater[4] = 0x00;

		// ChaningMode
		paramater[5] = 0x00;

		// EncryptReq
		paramater[6] = mEncrypt ? (byte)0x01 :(byte)0x00;

		// Disable Continue
		paramater[7] = 0x00;
		
		// 保留
		paramater[8] = 0x00;
		
		// コマンド送信個数
		paramater[9] = (byte) (mNum & 0xff);
		
		// 直後のプロトコルデータ長（ビッグエンディアン）
		paramater[10] = (byte) ((apduData.length >> 8) & 0xff);
		// Unlike the little-endian sequence number, this length is big-endian; for example, 300
		// bytes gives 0x01 0x2C.
		paramater[11] = (byte) (apduData.length & 0xff);
		
		// APDUデータ
		System.arraycopy(apduData, 0, paramater, 12, apduData.length);

		return toCommand(paramater);
		
	}

	@Override
	public boolean isValidValue() {
		// A null or empty string is rejected here, so CalcUtil.toByte never sees it.
		if(mApdu == null || mApdu.equals("")) {
			return false;
		}
		// The ID must lie in 1..255 and the count in 1..32. For example, an ID of 0 or a count of
		// 33 fails, and toCommand then returns null.
		if(1 <= mSendAPDUId && mSendAPDUId <= 0xff){
			if(1 <= mNum && mNum <= 32) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	
}
