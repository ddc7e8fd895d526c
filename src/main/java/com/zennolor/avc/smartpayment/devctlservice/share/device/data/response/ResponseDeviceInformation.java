package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * Cradle HW Information Capsule Response class
 *****************************************************************************/
public class ResponseDeviceInformation extends ResponseData {

	/// Main Command (Device Information Class)
	protected final static byte MASTER_COMMAND = 0x00;
	/// Sub Command (Device Information Class)
	protected final static byte SUB_COMMAND = 0x00;

	/// Data Length (Device Information Class)
	protected final static int LENGTH = 33;

	protected int mResult;						/// Get Basic status Result

	protected String mUid;						/// Terminal UID
	protected String mFirmwareVersion;			/// Firmware version
	protected String mIfd;						/// IFD version
	protected String mAdvance;					/// Advance version

	/**************************************************************************//**
	 * @brief     ResponseDeviceInformationクラスコンストラクタ
	 * @retrun    Non
	 *****************************************************************************/
	public ResponseDeviceInformation() {
		super();

		// Command pair 00H:00H, the same pair ResponseDarwinDeviceInfo uses.
		mMainCommand = MASTER_COMMAND;
		mSubCommand = SUB_COMMAND;
	}

	/**************************************************************************//**
	 * @brief     Get Result
	 * @retrun    Result:Cradle
	 *****************************************************************************/
	public int getResult() {
		return mResult;
	}

	/**************************************************************************//**
	 * @brief     Set Result
	 * @retrun    Non
	 *****************************************************************************/
	public void setResult(int result) {
		mResult = result;
	}

	/**************************************************************************//**
	 * @brief     Get UID
	 * @retrun    UID
	 *****************************************************************************/
	public String getUid() {
		return mUid;
	}

	/**************************************************************************//**
	 * @brief     Set UID
	 * @param[in] uid
	 * @retrun    Non
	 *****************************************************************************/
	public void setUid(String uid){
		mUid = uid;
	}

	/**************************************************************************//**
	 * @brief     Get mFirmwareVersion
	 * @retrun    mFirmwareVersion
	 *****************************************************************************/
	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	/**************************************************************************//**
	 * @brief     Set mFirmwareVersion
	 * @param[in] firmwareVersion
	 * @retrun    Non
	 *****************************************************************************/
	public void setFirmwareVersion(String firmwareVersion) {
		mFirmwareVersion = firmwareVersion;
	}

	/**************************************************************************//**
	 * @brief     Get IFD Version
	 * @retrun    IFD Version
	 *****************************************************************************/
	public String getIfd() {
		return mIfd;
	}

	/**************************************************************************//**
	 * @brief     Set IFD
	 * @param[in] ifd
	 * @retrun    Non
	 *****************************************************************************/
	public void setIfd(String ifd) {
		mIfd = ifd;
	}

	/**************************************************************************//**
	 * @brief     Get advance version
	 * @retrun    advance version
	 *****************************************************************************/
	public String getAdvance() {
		return mAdvance;
	}

	/**************************************************************************//**
	 * @brief     Set advance version
	 * @param[in] advance
	 * @retrun    Non
	 *****************************************************************************/
	public void setAdvance(String advance) {
		mAdvance = advance;
	}

	/**************************************************************************//**
	 * @brief     Set data for ResponseData.
	 * @param[in] result オリジナルパケット
	 * @retrun    Success: true, failure: false
	 *****************************************************************************/
	@Override
	public boolean inputDeviceResult(byte[] result){

		// Cut Response Data, and Check
		byte[] cutResult = cutDeviceResult(result);
		// A malformed or mismatched packet reports device 0x00 with UPOS 0x6F.
		if ( cutResult == null ) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Check MasterCommand and SubCommand
		if (checkResponseData(cutResult) == false) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Check Length
		int respLength = CalcUtil.toInt(
			cutResult[DarwinDefine.INDEX_LEN_1],
			cutResult[DarwinDefine.INDEX_LEN_2]);
		// LENGTH is 33 payload bytes from offset 6, covering offsets 6-38. The fields read below
		// end at offset 36.
		if (respLength != LENGTH) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// offset:(6)Result 1Byte
		mResult = cutResult[6];
		// A nonzero code is reported as the device code with UPOS 0 and is not logged. UID and the
		// version strings keep their previous values.
		if(mResult != 0x00){
			setDevice(mResult);
			setUpos(0);
			return false;
		}

		// Offset:(7-18)bios 12Byte
		byte[] bios = new byte[12];
		System.arraycopy(cutResult, 7, bios, 0, bios.length);
		bios = CalcUtil.reverseByte(bios);

		// Offset:(19-26)UID 8Byte
		byte[] uid = new byte[8];
		System.arraycopy(cutResult, 19, uid, 0, uid.length);
		// After reversal, uid[0] holds the byte from offset 26. Only uid[0]-uid[3], from offsets
		// 26 down to 23, feed mUid.
		uid = CalcUtil.reverseByte(uid);
		mUid = String.valueOf((long) (uid[0] & 0xFF) << 24 | (uid[1] & 0xFF) << 16 | (uid[2] & 0xFF) << 8 | (uid[3] & 0xFF));

		// Offset:(27-30)Firmware Version
		byte[] firmwareVersion = new byte[4];
		System.arraycopy(cutResult, 27, firmwareVersion, 0, firmwareVersion.length);
		// new String(byte[]) decodes with the platform default charset. These 4 bytes are used in
		// packet order, not reversed.
		mFirmwareVersion = new String(firmwareVersion);

		// Offset:(31-34)IFDVersion
		byte[] ifd = new byte[4];
		System.arraycopy(cutResult, 31, ifd, 0, ifd.length);
		// This is decoded the same way as the firmware version, in packet order.
		mIfd = new String(ifd);

		// Offset:(35-36)Advance
		byte[] advance = new byte[2];
		System.arraycopy(cutResult, 35, advance, 0, advance.length);
		// The two Advance bytes are swapped before decoding. For example, 'a' at offset 35 and 'b'
		// at offset 36 give "ba".
		advance = CalcUtil.reverseByte(advance);
		mAdvance = new String(advance);

		return true;
	}

}
