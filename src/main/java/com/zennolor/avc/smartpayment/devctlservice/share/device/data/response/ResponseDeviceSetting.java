/*
 * Parses the device's reply to command 0x20/0x01 and keeps the one result byte found at frame
 * offset 6. inputDeviceResult runs a fixed chain of steps. It cuts the frame with cutDeviceResult,
 * validates it with checkResponseData, requires a payload length of exactly 0x82 and then reads
 * the result byte. A framing failure records device 0 and UPOS 111. A nonzero result is logged and
 * recorded as the device code with UPOS 0.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseDeviceSetting extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    private int mResult;

    /**
     * Sets the command pair this response answers: main 0x20, sub 0x01.
     */
    public ResponseDeviceSetting() {

        // 必須
        mMainCommand = 0x20;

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
        // Only a payload length of exactly 0x82 passes; 0x81 or 0x83 both end here with device 0
        // and UPOS 111.
        if (len != 0x82) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // 成否判定
        mResult = result_data[6];
        // mResult holds the sign-extended byte, so a raw 0xFF arrives as -1 and is passed as -1 to
        // both the log entry and setDevice.
        if (mResult != 0) {
            mLoggingManager.putLogDevice(64,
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
