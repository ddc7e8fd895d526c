/*
 * Builds the request with main command 7 and sub command 4, addressed to IccCmdId. The request
 * carries a fixed 16-byte parameter block of zeros and passes it to the inherited
 * toCommand(byte[]). Because isValidValue always returns true, the null branch in toCommand is
 * never taken.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * ICもしくはFeliCaの起動停止制御要求Dataクラス
 *
 */
public class RequestDeactivationIcCard extends RequestData {


    /**
     * コンストラクタ
     *
     */
    public RequestDeactivationIcCard() {
        this.mMainCommand = 7;
        this.mSubCommand = 4;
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

        // Bytes 0 to 7 are written out one by one and the fill covers bytes 8 to 15, so all 16
        // bytes are 0x00. Unlike the status request, no sequence number goes into this block.
        cmdParam[0] = 0x00;
        cmdParam[1] = 0x00;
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
