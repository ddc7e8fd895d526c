/*
 * Handles the reply to command 0x03/0x00, whose only content is a result byte. inputDeviceResult
 * cuts the frame, checks it and accepts only a 2-byte payload, then reads the result at offset 6.
 * Zero means success. A nonzero result is passed to putLogDevice together with the main and sub
 * command bytes, set as the device code with UPOS 0, and returns false. Framing failures give
 * device 0 and UPOS 111.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseIplStart extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    private int mResult;

    public ResponseIplStart() {

        // 必須
        mMainCommand = 0x03;

        // 必須
        mSubCommand = 0x00;

    }

    public int getResult() {
        return mResult;
    }

    /**
     * Only replaces the stored value; the next parse that passes the length check overwrites it.
     */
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
        // Any payload length other than 2 fails before the result byte is read.
        if (len != 0x02) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // 成否判定
        mResult = result_data[6];
        // A raw 0xFF is sign-extended to -1, and that -1 goes to both the log entry and setDevice.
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
