/*
 * Produces the main 5, sub 6 command on PfCmdId. Its only parameter is the 2-byte sequence number,
 * and validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * Driverリセット要求Dataクラス
 */
public class RequestDriverReset extends RequestData {

    /**<br>(Java)コンストラクタ*/
    /**<br>[説明]<br>RequestDriverResetクラスのインスタンスを生成します。<br>
     * 各パラメータに値をセットしてください。
     */
    public RequestDriverReset() {
        this.mMainCommand = 5;
        this.mSubCommand = 6;
        this.mId = DarwinDefine.PfCmdId;
    }

    /**
     * (Java)コマンドを取得する。
     * @return byte : コマンド
     */
    /**<br>[説明]<br>コマンドを取得します。<br>
     * @return byte : コマンド
     */
    @Override
    public byte[] toCommand() {

        if (this.isValidValue() == false) {
            return null;
        }

        int paramLength = 2;
        byte[] paramater = new byte[paramLength];

        // The sequence is low byte first. For example, 300 (0x012C) is sent as 0x2C then 0x01, and
        // values of 65536 or more lose their upper bits.
        paramater[0] = (byte) (this.mSequence & 0x00ff);
        paramater[1] = (byte) ((this.mSequence >> 8) & 0x00ff);

        return super.toCommand(paramater);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    /**<br>[説明]<br>要求Dataがデバイスで定義している値の範囲内かどうかを判定します。<br>
     * @return boolean : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {

        // No field is checked, so every instance counts as valid and toCommand never returns null.
        return true;
    }
}
