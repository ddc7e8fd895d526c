/*
 * Produces main 3, sub 2 on PfCmdId, differing from the 3/3 request only in its sub command. The
 * 2-byte parameter holds the sequence number, low byte first, and validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * IFU中断要求Dataクラス
 *
 */
public class RequestIplInterruption extends RequestData {

    /**<br>(Java)コンストラクタ*/
    public RequestIplInterruption() {
        mMainCommand = 3;
        mSubCommand = 2;
        mId = DarwinDefine.PfCmdId;
    }

    /**
     * コマンドを取得します。
     * @return 成功する場合には、コマンド。失敗する場合には、null。
     */
    @Override
    public byte[] toCommand() {

        if (this.isValidValue() == false) {
            return null;
        }

        int dataLength = 2;
        byte[] param = new byte[dataLength];

        // No1:シーケンス番号
        param[0] = (byte) (mSequence  & 0x00ff);
        // Because >> binds tighter than &, this is (mSequence >> 8) & 0xff. For example, 0x0A0B
        // sends 0x0A here.
        param[1] = (byte) (mSequence >> 8 & 0x00ff);

        return super.toCommand(param);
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

        // No field is checked, so the null branch in toCommand is unreachable.
        return true;
    }
}
