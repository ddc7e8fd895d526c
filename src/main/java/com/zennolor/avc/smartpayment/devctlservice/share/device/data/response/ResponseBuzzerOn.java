package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 *   [11H:02H] Buzzer Control Response class
 *****************************************************************************/
public class ResponseBuzzerOn extends ResponseData {

	/// Main Command (Buzzer Start)
	public final static byte MASTER_COMMAND = 0x11;
	/// SubCommand (Buzzer Start)
	public final static byte SUB_COMMAND = 0x02;

	private int mResult;					/// Command Result

	//----------------------------------------------------------
	/**
	 * @brief     Constructor
	 * @retrun    non
	 */
	//----------------------------------------------------------
	public ResponseBuzzerOn(){
		super();

		mMainCommand=MASTER_COMMAND;
		mSubCommand=SUB_COMMAND;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Get Result
	 * @retrun    n : Result
	 */
	//----------------------------------------------------------
	public  int getResult() {
		return mResult;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Set Result
	 * @retrun    result : Result
	 */
	//----------------------------------------------------------
	public  void setResult(int result) {
		mResult = result;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Check Device Result, and Set results.
	 * @param[in] *result オリジナルパケット
	 * @retrun    success: true, failure: false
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
		// 0x10 means 16 payload bytes are required, even though only the result at offset 6 is
		// read.
		if (respLength != 0x10) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Offset:(6)ResultCode 1Byte
		mResult = cutResult[6];
		// A device-reported failure is passed through as the device code with UPOS 0. It is not
		// logged here.
		if(mResult!=0x00){
			setDevice(mResult);
			setUpos(0);
			return false;
		}

		// Success explicitly clears both codes to 0, so a reused instance does not keep an earlier
		// error.
		setDevice(0);
		setUpos(0);
		return true;
	}
}
