package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * [20H:02H] Indicate string on screen Capsule Response class
 *****************************************************************************/
public class ResponseAdvanceLcdIndicateString extends ResponseData {

	//----------------------------------------------------------
	// Field
	//----------------------------------------------------------
	private int mResult;			/// Get Advanced status Result

	//----------------------------------------------------------
	// Method
	//----------------------------------------------------------
	public ResponseAdvanceLcdIndicateString() {
		super();

		// This class shares the 20H:02H pair with ResponseAdvanceLcdIndicateRegisteredImage and
		// parses the packet the same way.
		mMainCommand = 0x20;
		mSubCommand = 0x02;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Get Result
	 * @retrun    Result
	 */
	//----------------------------------------------------------
	public int getResult() {
		return mResult;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Set Result
	 * @retrun    Result
	 */
	//----------------------------------------------------------
	public void setResult(int result) {
		mResult = result;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Check Device Result, and Set results.
	 * @param[in] *result 取得したAPI結果のバイト配列
	 * @retrun    成功:true, 失敗:false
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
		// 0x0002 means 2 payload bytes at offsets 6-7. Only the result at offset 6 is used.
		if (respLength != 0x0002) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Offset:(6)Result 1Byte
		int resultCode = cutResult[6];
		// The code stays in a local variable and mResult is not touched. A nonzero code is logged
		// with packet bytes 2-3 and reported as the device code with UPOS 0.
		if (resultCode != 0x00) {
			mLoggingManager.putLogDevice(
					64,
					resultCode, 
					-1, 
					cutResult[DarwinDefine.INDEX_MC], 
					cutResult[DarwinDefine.INDEX_SC], 
					null);

			setDevice(resultCode);
			setUpos(0);
			return false;
		}

		return true;
	}
}
