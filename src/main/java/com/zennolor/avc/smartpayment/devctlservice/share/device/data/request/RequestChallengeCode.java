/*
 * Builds a challenge code request for PfCmdId (main 0x04, sub 0x03) whose data is the send
 * sequence as two little-endian bytes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * チャレンジコード取得Request<br>
 * 
 */
public class RequestChallengeCode extends RequestData {

    /**
     * チャレンジコード取得コマンド コンストラクタ
     */
    public RequestChallengeCode() {
        mMainCommand = 0x04;
        mSubCommand = 0x03;
        mId = DarwinDefine.PfCmdId;
    }

    @Override
    public byte[] toCommand() { 
    	if (!isValidValue())
    		return null;
        
    	// データ生成
        byte[] dat = new byte[2];

        // For example, sequence 0x00FF becomes 0xFF then 0x00.
        dat[0] = (byte) (mSequence & 0xFF);
        dat[1] = (byte) (mSequence >> 8 & 0xFF);

        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
        return true;
    }
}
