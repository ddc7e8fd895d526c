/*
 * Handles the reply to command 0x03/0x01. After cutting and checking the frame, it requires a
 * payload of exactly 4 bytes and takes the result from offset 6. On success it reads a number from
 * offsets 8 and 9 through CalcUtil.toInt. A nonzero result is logged with putLogDevice and stored
 * as the device code with UPOS 0. Framing failures set device 0 and UPOS 111.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

/**
 * デバイスコマンド送信(IPLデータ)応答メッセージクラス.
 * デバイスコマンド送信応答情報を格納するクラスです.
 */
public class ResponseIplData extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    private int mResult;

    public ResponseIplData() {

        // 必須
        mMainCommand = 0x03;

        // 必須
        mSubCommand = 0x01;

    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ インスタンスメソッド @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean inputDeviceResult(byte device_data[]) {

        // 切り出し
        byte[] result_data = this.cutDeviceResult(device_data);
        if (result_data == null) {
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
        // The 4 payload bytes are offsets 6 to 9: offset 6 holds the result and offsets 8 and 9
        // hold the number.
        if (len != 0x04) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // 成否判定
        mResult = result_data[6];
        // The result is sign-extended, so a raw 0xFF gives -1 here and in the log entry.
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
        } else {
            // mNumber changes only when the result is zero; on any failure it keeps its previous
            // value, which is 0 for a fresh object.
            mNumber = CalcUtil.toInt(result_data[8], result_data[9]);
        }

        // 正常処理
        return true;

    }

    public int getNumber() {
        return mNumber;
    }
    private int mNumber;
}
