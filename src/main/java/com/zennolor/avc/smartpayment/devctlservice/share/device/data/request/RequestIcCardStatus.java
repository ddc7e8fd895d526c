/*
 * Asks for IC card status with main 7 and sub 1 on IccCmdId. The request uses a 16-byte block with
 * the sequence number little-endian in bytes 0 to 1 and zeros elsewhere. Validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * 状態取得要求Dataクラス
 *
 */
public class RequestIcCardStatus extends RequestData {

    /**
     * コンストラクタ
     *
     */
    public RequestIcCardStatus() {
        this.mMainCommand = 7;
        this.mSubCommand = 1;
        this.mId = DarwinDefine.IccCmdId;
    }

    /**
     * コマンドを取得します。
     *
     * @return 成功する場合には、コマンド。失敗する場合には、”null”。
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        int dataLength = 16;
        byte[] cmdParam = new byte[dataLength];
        Arrays.fill(cmdParam, (byte) 0x00);

        // Low byte first. For example, sequence 0x0102 gives 0x02 then 0x01, and bytes 2 to 15
        // stay zero.
        cmdParam[0] = (byte) (mSequence & 0x00ff);
        cmdParam[1] = (byte) ((mSequence >> 8) & 0x00ff);
        cmdParam[2] = 0x00;
        cmdParam[3] = 0x00;
        cmdParam[4] = 0x00;
        cmdParam[5] = 0x00;
        cmdParam[6] = 0x00;
        cmdParam[7] = 0x00;

        return super.toCommand(cmdParam);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     *
     * @return 常にtrue
     */
    @Override
    public boolean isValidValue() {
        return true;
    }
}
