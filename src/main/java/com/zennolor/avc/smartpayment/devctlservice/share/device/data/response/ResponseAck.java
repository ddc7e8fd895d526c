/*
 * Models the ACK the device sends back for an earlier request, and keeps that request's main and
 * sub command bytes. inputDeviceResult runs three checks in order: the packet must cut to a
 * non-null frame, the command check must pass, and the data length must be 0x0010. Any failed
 * check sets device 0 and UPOS 0x6F and returns false. No result byte is read.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 *   ACK Capsule Response class
 *****************************************************************************/
public class ResponseAck extends ResponseData {

	/// Main Command (ACK)
	public final static byte MASTER_COMMAND = -1;
	/// SubCommand (ACK)
	public final static byte SUB_COMMAND = 0;

	// 元になるCommand
	private byte mOrgMainCommand = 0x00;			/// OrgMainCommand
	/**
	 * Both original-command fields start at 0x00 and are overwritten in the constructor.
	 */
	private byte mOrgSubCommand = 0x00;				/// OrgSubCommand

	/**************************************************************************//**
	 * @brief     Constructor
	 * @retrun    Non
	 *****************************************************************************/
	public ResponseAck(DarwinDefine.CommandIdHolder parent, RequestData orgRequest) {
		super(parent);

		// MASTER_COMMAND is -1, the byte 0xFF, and SUB_COMMAND is 0; these identify the ACK
		// itself, not the acknowledged request.
		mMainCommand = MASTER_COMMAND;
		mSubCommand = SUB_COMMAND;

		// orgRequest must be non-null, or these calls throw NullPointerException.
		mOrgMainCommand = orgRequest.getMainCommand();
		mOrgSubCommand = orgRequest.getSubCommand();
	}

	/**************************************************************************//**
	 * @brief     Set Device Result for ResponseData.
	 * @param[in] result : result of Device
	 * @retrun    Success:true, Failed:false
	 *****************************************************************************/
	@Override
	public boolean inputDeviceResult(byte[] result) {

		// Cut Response Data, and Check
		byte[] cutResult = cutDeviceResult(result);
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
		// 0x0010 is 16; passing all three checks returns true without calling setDevice or
		// setUpos.
		if (respLength != 0x0010) {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		return true;
	}
}
