/*
 * Parses the [20H:02H] response to a request to show a registered image. Validation is staged: cut
 * the packet, check the command pair, then require a data length of exactly 2. Any of these
 * failures reports device 0 and UPOS 0x6F. The result byte at offset 6 is then read; a nonzero
 * code is logged and reported as the device code with UPOS 0.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * [20H:02H] Indicate registered Image on screen Capsule Response class
 *****************************************************************************/
public class ResponseAdvanceLcdIndicateRegisteredImage extends ResponseData {

	/**
	 * inputDeviceResult keeps the result code in a local variable, so getResult returns only what
	 * setResult last stored, or 0.
	 */
	private int mResult;			/// Get Advanced status Result

	//----------------------------------------------------------
	// Method
	//----------------------------------------------------------
	public ResponseAdvanceLcdIndicateRegisteredImage() {
		super();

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
	 * @brief     Set Device Result for ResponseData.
	 * @param[in] result : result of Device
	 * @retrun    Success:true, Failed:false
	 */
	//----------------------------------------------------------
	@Override
	public boolean inputDeviceResult(byte[] result) {

		// A null cut result counts as failure, the same as a failed command check or wrong length
		// below.
		byte[] cutResult = cutDeviceResult(result);
		if (cutResult == null) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		if (checkResponseData(cutResult) == false) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		int respLength = CalcUtil.toInt(
			cutResult[DarwinDefine.INDEX_LEN_1],
			cutResult[DarwinDefine.INDEX_LEN_2]);
		// Any length other than 2 is handled like a malformed packet.
		if (respLength != 0x0002) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Offset:(6)Result 1Byte
		int resultCode = cutResult[6];
		// cutResult[6] is a signed byte, so codes 0x80-0xFF become negative ints; for example 0xB0
		// gives -80.
		if (resultCode != 0x00) {
			// Logs category 64, the result code, -1, and the main and sub command bytes read from
			// the packet itself.
			mLoggingManager.putLogDevice(
					64,
					resultCode, 
					-1, 
					cutResult[DarwinDefine.INDEX_MC], 
					cutResult[DarwinDefine.INDEX_SC], 
					null);

			// A device-reported error puts the raw code in the device field with UPOS 0, which
			// sets it apart from the 0x6F framing failures.
			setDevice(resultCode);
			setUpos(0);
			return false;
		}

		return true;
	}
}
