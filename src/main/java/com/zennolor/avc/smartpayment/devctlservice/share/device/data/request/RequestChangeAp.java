/*
 * Builds an application switch request for PfCmdId (main 0x24, sub 0x02). The 16 data bytes carry
 * the AplID in byte 0 followed by 15 zero bytes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * AP切替 要求データ<br>
 * 
 */
public class RequestChangeAp extends RequestData {

    /**
     * Main command 0x24 is shared with RequestChangePf; only the sub command tells the two switch
     * requests apart.
     */
    public static final byte MASTER_COMMAND = 0x24;
    public static final byte SUB_COMMAND = 0x02;
    
    private byte mAplID;

    /**
     * コンストラクタ
     * 
     * @param aplID AplID
     */
    public RequestChangeAp(byte aplID) {
        mMainCommand = MASTER_COMMAND;
        mSubCommand = SUB_COMMAND;
        
        mId = DarwinDefine.PfCmdId;
        
        // Any byte value is accepted; isValidValue performs no range check.
        mAplID = aplID;
    }

    @Override
    public byte[] toCommand() {
    	if (!isValidValue())
    		return null;
        // データ生成
        byte[] dat = new byte[16];
        Arrays.fill(dat, (byte) 0);
        dat[0] = mAplID;
        
        // 送信
        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
        // 有効値チェック無し
        return true;
    }

}
