/*
 * Produces main 3, sub 3 on PfCmdId, a sibling of the 3/2 interruption request. Its 2-byte
 * parameter carries the sequence number, low byte first, and validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * IPL完了要求Dataクラス
 *
 */
public class RequestIplEnd extends RequestData {

    /**<br>(Java)コンストラクタ*/
    public RequestIplEnd() {
        mMainCommand = 3;
        mSubCommand = 3;
        mId = DarwinDefine.PfCmdId;
    }

    /**
     * コマンドを取得します。
     *
     * @return  成功する場合には、コマンド。失敗する場合には、”null”。
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        int dataLength = 2;
        byte[] param = new byte[dataLength];

        // For example, sequence 513 (0x0201) is sent as 0x01 then 0x02.
        param[0] = (byte) (mSequence  & 0x00ff);
        param[1] = (byte) (mSequence >> 8 & 0x00ff);

        return super.toCommand(param);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     *
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {
        return true;
    }
}
