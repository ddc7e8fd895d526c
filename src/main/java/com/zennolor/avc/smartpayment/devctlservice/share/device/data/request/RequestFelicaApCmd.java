package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * FeliCa　APコマンド要求データ
 */
public class RequestFelicaApCmd extends RequestData {

    private byte[] mPayload;

    /**
     * コンストラクタ
     *
     * @param payload  送信するデータ（ペイロード）
     */
    public RequestFelicaApCmd(byte[] payload) {
        // Main command 48 under the platform command ID; the payload is sent unchanged, with no
        // padding added here.
        mMainCommand = 48;
        mSubCommand = 0;
        mId = DarwinDefine.PfCmdId;

        mPayload = payload;
    }

    /**
     * (Java)コマンドを取得する。
     * @return byte[] : コマンド
     */
    /**<br>[説明]<br>コマンドを取得します。<br>
     * @return byte[] : コマンド
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        // Calls the inherited toCommand(byte[]) with the raw payload; its length is not checked in
        // this class.
        return toCommand(mPayload);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    /**<br>[説明]<br>要求Dataがデバイスで定義している値の範囲内かどうかを判定します。<br>
     * 検査は行わない
     * @return boolean : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {

        // No payload checks; any payload reaches toCommand.
        return true;
    }

    /**
     * ペイロードの長さから、16バイトの倍数になるためのパディングの長さを算出して返す
     * @param payloadLength　ペイロードの長さを指定
     * @return パディングの長さ
     */
    public static int getPaddingLength(int payloadLength) {
        // 現在のバイト数では、１６バイトのうちの余剰が何バイトか
        int remainPayload = payloadLength % 16;

        // １６バイトの倍数に満たない場合にパディングするバイト数を算出
        return (16 - remainPayload) % 16;
    }
}
