/*
 * Builds a PF switch request for PfCmdId with main command 0x24 and sub command 0x80 that carries
 * no data. The frame holds only the header with a zero length field, ETX and the CRC.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * PF切替 要求データ<br>
 * 
 */
public class RequestChangePf extends RequestData {

    public static final byte MASTER_COMMAND = 0x24;
    /**
     * -0x80 is how the byte pattern 0x80 is written as a signed Java byte.
     */
    public static final byte SUB_COMMAND = -0x80;

    /**
     * コンストラクタ
     */
    public RequestChangePf() {
        mMainCommand = MASTER_COMMAND;
        mSubCommand = SUB_COMMAND;
        
        mId = DarwinDefine.PfCmdId;
    }

    @Override
    public byte[] toCommand() {

    	if (!isValidValue())
    		return null;
    	
        // データ生成（dataの中には何もセットせず、null を送る）
        return super.toCommand(null);
    }

    @Override
    public boolean isValidValue() {
        // 有効値チェックなし
        return true;
    }
}
