package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * [30H:01H] Get Advanced Hardware Information Capsule Response class
 *****************************************************************************/
public class ResponseAdvanceDeviceInformation extends ResponseData {

	//----------------------------------------------------------
	// Field
	//----------------------------------------------------------
	private int mResult;						/// Get Advanced status Result

	private String mSerial;						/// Device Serial No
	private String mProduct;					/// Product Name

	//----------------------------------------------------------
	/**
	 * @brief     Constructor
	 * @retrun    Non
	 */
	//----------------------------------------------------------
	public ResponseAdvanceDeviceInformation() {
		super();

		mMainCommand = 0x30;
		mSubCommand = 0x01;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Get Result
	 * @retrun    Result:device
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
	 * @brief     Get Serial
	 * @retrun    Serial
	 */
	//----------------------------------------------------------
	public String getSerial() {
		return mSerial;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Get Product
	 * @retrun    Product
	 */
	//----------------------------------------------------------
	public String getProduct() {
		return mProduct;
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
		// Framing errors report device 0x00 with UPOS 0x6F. Errors the device reports further down
		// use the result code as the device code and UPOS 0.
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
		// 0x1A means 26 payload bytes starting at offset 6. That reaches offset 31, the last byte
		// the copies below read.
		if (respLength != 0x001A) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Offset:(6)Result 1Byte
		mResult = cutResult[6];
		// Widening to int sign-extends, so result bytes 0x80-0xFF are stored as negative values. Any
		// nonzero code leaves mProduct and mSerial unset.
		if (mResult != 0x00) {
			// The code is logged together with packet bytes 2 and 3.
			mLoggingManager.putLogDevice(
					4,
					mResult, 
					-1, 
					cutResult[DarwinDefine.INDEX_MC], 
					cutResult[DarwinDefine.INDEX_SC], 
					null);

			setDevice(mResult);
			setUpos(0);
			return false;
		}

		// Offset:(8-23)Product 16Byte
		byte[] buf = new byte[16];
		// Offset 7 is not read. Product occupies 8-23 and serial 24-31.
		System.arraycopy(cutResult, 8, buf, 0, buf.length);
		mProduct = CalcUtil.toAscii(buf);

		// Offset:(24-31)Serial Number 8Byte
		buf = new byte[8];
		System.arraycopy(cutResult, 24, buf, 0, buf.length);
		mSerial = CalcUtil.toAscii(buf);

		return true;
	}
}
