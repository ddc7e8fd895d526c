package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * [30H:00H] Switch Active Firmware Area Process Response class
 *****************************************************************************/
public class ResponseChangeAp extends ResponseData {
	
	//----------------------------------------------------------
	/**
	 * @brief     Constructor
	 * @retrun    non
	 */
	//----------------------------------------------------------
	public ResponseChangeAp(){
		super();
		
		mMainCommand = 0x30;
		mSubCommand = 0x00;
	}

	//----------------------------------------------------------
	/**
	 * @brief     Check Device Result, and Set results.
	 * @param[in] *result 取得したAPI結果のバイト配列
	 * @retrun    成功: true, 失敗: false
	 */
	//----------------------------------------------------------
	@Override
	public boolean inputDeviceResult(byte[] result) {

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
		// This response carries no payload, so any nonzero length is treated as a framing error.
		if(respLength != 0x00){
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}
		
		// Both codes are cleared to 0 on success, so a reused instance does not keep an earlier
		// error.
		setDevice(0);
		setUpos(0);
		return true;
	 }
}
