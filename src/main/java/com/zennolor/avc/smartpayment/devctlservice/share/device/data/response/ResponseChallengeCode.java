/*
 * Parses the [04H:03H] response that carries a 16-byte challenge. After the cut and command
 * checks, the length must be 0x12. Result codes 0x00, 0xB0 and 0xB1 all count as success: mResult
 * becomes 0 and the challenge is copied out. Code 0x06 reports device 0 with UPOS 0x6A, and any
 * other code is stored and reported as the device code with UPOS 0; both are logged. Framing
 * failures give device 0 and UPOS 0x6F. mChallenge is replaced only on success, so it stays null
 * or keeps an earlier value after a failure.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**************************************************************************//**
 * 　[04H:03H] Get challenge code data Response class
 *****************************************************************************/
public class ResponseChallengeCode extends ResponseData  {

	// for General Response
	private int mResult;							/// Command Result

	// for Additional Response
	private byte[] mChallenge;							/// 16byte
	
	/**************************************************************************//**
	 * @brief	 Constructor
	 * @retrun	 Non
	 *****************************************************************************/
	public ResponseChallengeCode(){
		super();
		
		mMainCommand = 0x04;
		mSubCommand = 0x03;
	}
	
	/**************************************************************************//**
	 * @brief	 Get Result
	 * @retrun	 Result
	 *****************************************************************************/
	public int getResult() {
		return mResult;
	}
	/**************************************************************************//**
	 * @brief	 Set Result
	 * @retrun	 Non
	 *****************************************************************************/
	public void setResult(int result) {
		this.mResult = result;
	}
	/**************************************************************************//**
	 * @brief	 Get ChallengeCode
	 * @retrun	 Challenge
	 *****************************************************************************/
	public byte[] getChallenge() {
		// Returns the stored array itself, so a caller that changes it changes this response's
		// challenge.
		return mChallenge;
	}

	/**************************************************************************//**
	 * @brief	 Set data for ResponseData.
	 * @param	 *result オリジナルパケット
	 * @retrun	 success: true, failure: false
	 *****************************************************************************/
	@Override
	public boolean inputDeviceResult(byte[] result) {
		byte[] cutResult = super.cutDeviceResult(result);
		
		// null check
		if ( cutResult == null ) {
			
			setDevice(0x00);
			setUpos(0x6F);
			return false;
			
		} else if (checkResponseData(cutResult)) {
			
			int respLength = CalcUtil.toInt(cutResult[DarwinDefine.INDEX_LEN_1], cutResult[DarwinDefine.INDEX_LEN_2]);
			// 0x12 is 18; any other length, shorter or longer, falls to the 0x6F branch.
			if (respLength == 0x12) {
			
				// The casts to byte let 0xB0 and 0xB1 match the signed values -80 and -79 held in
				// the array.
				if (cutResult[6] == (byte)0x00 ||
					cutResult[6] == (byte)0xB0 ||
					cutResult[6] == (byte)0xB1 
				) {
					// Folding 0xB0 and 0xB1 into 0 means getResult cannot tell them apart from
					// 0x00.
					mResult = 0x00;				// 正常処理

					// Offset:(8)challenge 16Byte
					mChallenge = new byte[16];
					// Copies bytes 8 through 23 into a freshly allocated array.
					System.arraycopy(cutResult, 8, mChallenge, 0, mChallenge.length);
				
				} else if (cutResult[6] == (byte)0x06) {
				
					// Only code 0x06 maps to UPOS 0x6A; mResult is left unchanged in this branch.
					setDevice(0x00);
					setUpos(0x6A);
					mLoggingManager.putLogDevice(0x04, cutResult[6], -1, cutResult[DarwinDefine.INDEX_MC], cutResult[DarwinDefine.INDEX_SC], null);
					return false;
				} else  {
					// Result-↑ 以外は、設定を行う
					mResult = cutResult[6];

					// mResult is sign-extended, so a code such as 0xC0 is stored and reported as
					// -64.
					setDevice(mResult);
					setUpos(0);
					mLoggingManager.putLogDevice(0x04, mResult, -1, cutResult[DarwinDefine.INDEX_MC], cutResult[DarwinDefine.INDEX_SC], null);
					return false;
				}
			} else {
				setDevice(0x00);
				setUpos(0x6F);
				return false;
			}
		
		} else {
			setDevice(0x00);
			setUpos(0x6F);
			return false;
		}

		// Reached only through the success branch; every other path returns false earlier.
		return true;
	}
}
