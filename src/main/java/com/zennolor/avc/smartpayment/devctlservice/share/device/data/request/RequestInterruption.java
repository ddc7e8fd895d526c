/*
 * Sends main 16, sub 0 on PfCmdId, with the 2-byte sequence number as its only parameter. It is
 * always valid.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 中断要求Dataクラス
 *
 */
public class RequestInterruption extends RequestData {

    /**<br>(Java)コンストラクタ*/
    public RequestInterruption() {
        this.mMainCommand = 16;
        this.mSubCommand = 0;
        this.mId = DarwinDefine.PfCmdId;
    }

    /**<br>[説明]<br>コマンドを取得します。<br>
     * @return 成功する場合には、コマンド。失敗する場合には、null。
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        int dataLength = 2;
        byte[] param = new byte[dataLength];

        // No1:シーケンス番号
        param[0] = (byte) (mSequence & 0x00ff);
        // This is the high byte. For example, 0x01FF gives 0xFF then 0x01, and 65536 wraps to 0x00
        // 0x00.
        param[1] = (byte) ((mSequence >> 8) & 0x00ff);

        return super.toCommand(param);
    }

    /**<br>[説明]<br>要求Dataがデバイスで定義している値の範囲内かどうかを判定します。<br>
     * @return 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {

        return true;
    }
}
