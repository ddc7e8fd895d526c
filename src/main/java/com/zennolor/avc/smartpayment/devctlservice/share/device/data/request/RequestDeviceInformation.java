/*
 * Sends main command 0 and sub command 0 on PfCmdId, with a 2-byte parameter that holds only the
 * current sequence number. Validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 情報取得要求Dataクラス
 *
 */
public class RequestDeviceInformation extends RequestData {

    /**<br>(Java)コンストラクタ*/
    public RequestDeviceInformation() {
        mMainCommand = 0;
        mSubCommand = 0;
        mId = DarwinDefine.PfCmdId;
    }

    /**
     * コマンドを取得します。
     * @return : 成功する場合には、コマンド。失敗する場合には、null。
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        int dataLength = 2;
        byte[] cmdParam = new byte[dataLength];
        // The sequence number goes in little-endian order, low byte first. For example, mSequence
        // 0x1234 gives 0x34 then 0x12. Bits above 16 are dropped. In the next line >> binds
        // tighter than &, so it equals (mSequence >> 8) & 0xff.
        cmdParam[0] = (byte) (mSequence  & 0x00ff);
        cmdParam[1] = (byte) (mSequence >> 8 & 0x00ff);

        return super.toCommand(cmdParam);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {
        return true;
    }
}
