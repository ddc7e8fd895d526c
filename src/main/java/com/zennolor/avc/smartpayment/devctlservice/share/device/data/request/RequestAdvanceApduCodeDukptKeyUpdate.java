/*
 * Builds a DUKPT key number update request for PfCmdId (main 0x30, sub 0x06). Its three data bytes
 * are the send sequence, little-endian, followed by one reserved zero byte.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * DUKPTキー番号更新 コマンド
 *
 */
public class RequestAdvanceApduCodeDukptKeyUpdate extends RequestData {

    /**
     * DUKPTキー番号更新 コマンド コンストラクタ
     */
    public RequestAdvanceApduCodeDukptKeyUpdate() {
        mMainCommand = 0x30;
        mSubCommand = 0x06;
        mId = DarwinDefine.PfCmdId;
    }

    @Override
    public byte[] toCommand() {
        if (!isValidValue())
            return null;

        // データ生成
        byte[] dat = new byte[3];
        // Little-endian: sequence 0x1234 gives 0x34 then 0x12. Bits above 16 are dropped.
        dat[0] = (byte) (mSequence & 0xFF);
        dat[1] = (byte) (mSequence >> 8 & 0xFF);
        dat[2] = 0;// Reserve
        // 送信
        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
        return true;
    }

}
