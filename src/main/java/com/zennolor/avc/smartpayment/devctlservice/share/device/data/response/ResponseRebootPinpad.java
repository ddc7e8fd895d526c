/*
 * Handles the reply to command 0x40/0x00, which carries one result byte. inputDeviceResult cuts
 * and checks the frame, requires the payload length to equal LENGTH, then reads the result at
 * offset 6. Zero means success. A nonzero result is logged with the frame's command bytes, stored
 * as the device code with UPOS 0, and returns false. Framing failures set device 0 and UPOS 111.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseRebootPinpad extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    // プロトコル専用変数
    protected static final byte MASTER_COMMAND = 0x40;
    protected static final byte SUB_COMMAND = 0x00;

    /**
     * The exact payload length accepted; the reply uses offsets 6 and 7, and only offset 6 is
     * read.
     */
    protected static final int LENGTH = 2;

    protected int mResult;

    // 正解受領メッセージコンストラクタ
    public ResponseRebootPinpad() {

        // 必須
        mMainCommand = MASTER_COMMAND;

        // 必須
        mSubCommand = SUB_COMMAND;
    }

    // PinPad再起動結果ゲッター
    public int getResult() {
        return mResult;
    }

    // PinPad再起動結果セッター
    public void setResult(int result) {
        // Only overwrites the stored value; the next inputDeviceResult call that passes the length
        // check replaces it.
        mResult = result;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ インスタンスメソッド @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    /**
     * デバイスから受信した電文（結果データ）の応答処理です. スーパークラスのオーバーライドメソッドです.
     *
     * @param device_data 受信した結果データ
     * @return 結果。[true:正常応答、false:エラー応答]
     */
    @Override
    public boolean inputDeviceResult(byte device_data[]) {

        // 切り出し
        byte[] result_data = this.cutDeviceResult(device_data);
        if (result_data == null) {
            // [IN] 切り出しデータがNULL
            setDevice(0);
            setUpos(111);
            return false;
        }

        // チェック処理
        if (!this.checkResponseData(result_data)) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // データ長を取得
        int len = CalcUtil.toInt(result_data[DarwinDefine.INDEX_LEN_1], result_data[DarwinDefine.INDEX_LEN_2]);
        // Lengths other than LENGTH fail here, so the result byte is read only from a 2-byte
        // payload.
        if (len != LENGTH) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // 成否判定
        mResult = result_data[6];
        // The byte is sign-extended, so a raw 0xFF is stored, logged and passed to setDevice as
        // -1.
        if (mResult != 0) {
            mLoggingManager.putLogDevice(4,
                                    mResult,
                                    -1,
                                    result_data[DarwinDefine.INDEX_MC],
                                    result_data[DarwinDefine.INDEX_SC],
                                    null);

            setDevice(mResult);
            setUpos(0);
            return false;
        }

        // 正常処理
        return true;

    }

}
