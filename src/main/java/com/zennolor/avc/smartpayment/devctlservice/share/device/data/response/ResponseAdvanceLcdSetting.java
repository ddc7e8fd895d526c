package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * [30H:02H] Set display brightness and contrast volume Capsule Response class
 * 
 */
public class ResponseAdvanceLcdSetting extends ResponseData {

	//----------------------------------------------------------
	// Field
	//----------------------------------------------------------
	private int mResult;			/// Get Advanced status Result

	//----------------------------------------------------------
	// Method
	//----------------------------------------------------------
	public ResponseAdvanceLcdSetting() {
		super();

		mMainCommand = 0x30;
		mSubCommand = 0x02;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Get Result
	 * @retrun    Result Value
	 */
	//----------------------------------------------------------
	public int getResult() {
		return mResult;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Set Result
	 * @retrun    Non
	 */
	//----------------------------------------------------------
	public void setResult(int result) {
		mResult = result;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Set Device Result for ResponseData.
	 * @param[in] result : result of Device
	 * @retrun    Success:true, Failed:false
	 */
	//----------------------------------------------------------
	@Override
	public boolean inputDeviceResult(byte[] result) {

		// Cut Response Data, and Check
		byte[] cutResult = cutDeviceResult(result);
		// A malformed or mismatched packet reports device 0x00 with UPOS 0x6F.
		if (cutResult == null) {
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
		// 0x0002 means 2 payload bytes at offsets 6-7. Only offset 6 is read.
		if (respLength != 0x0002) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Offset:(6)Result 1Byte
		mResult = cutResult[6];
		// mResult keeps the device code even on failure. Because of sign extension, bytes
		// 0x80-0xFF become negative.
		if (mResult != 0x00) {
			mLoggingManager.putLogDevice(
					64,
					mResult,
					-1, 
					cutResult[DarwinDefine.INDEX_MC], 
					cutResult[DarwinDefine.INDEX_SC], 
					null);

			setDevice(mResult);
			setUpos(0);
			return false;
		}

		// Success does not reset the device or UPOS codes. Whatever was set earlier remains.
		return true;
	}
}
