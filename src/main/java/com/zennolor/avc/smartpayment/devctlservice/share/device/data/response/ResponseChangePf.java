/*
 * Parses the [24H:00H] response, which carries no data. After the cut and command checks, the
 * length must be 0. Success sets device and UPOS to 0 explicitly. Every failure sets device 0 and
 * UPOS 0x6F.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 *  [24H:00H] Switch Active Application Area Process Response class
 *****************************************************************************/
public class ResponseChangePf extends ResponseData {

	//----------------------------------------------------------
	// Method
	//----------------------------------------------------------
	public ResponseChangePf(){
		super();

		mMainCommand = 0x24;
		mSubCommand = 0x00;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Check Device Result, and Set results.
	 * @param[in] *result : 取得したAPI結果のバイト配列
	 * @retrun    成功: true, 失敗: false　
	 */
	//----------------------------------------------------------
	@Override
	public boolean inputDeviceResult(byte[] result) {

		// Cut Response Data, and Check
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
		// Any payload at all, even a single byte, fails this check.
		if(respLength != 0x00){
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Both codes are cleared to 0 so a successful result is stated explicitly rather than left
		// at earlier values.
		setDevice(0);
		setUpos(0);
		return true;
	 }
}
