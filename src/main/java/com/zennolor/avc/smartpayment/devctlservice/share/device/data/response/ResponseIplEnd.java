/*
 * Handles the reply to command 0x03/0x03, which carries only a result byte. inputDeviceResult cuts
 * and checks the frame, requires a 2-byte payload and reads the result from offset 6. A zero
 * result returns true. A nonzero value is logged, stored as the device code with UPOS 0, and
 * returns false. Framing failures set device 0 and UPOS 111 without reading the result.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseIplEnd extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    private int mResult;

    public ResponseIplEnd() {

        // 必須
        mMainCommand = 0x03;

        // 必須
        mSubCommand = 0x03;

    }

    public int getResult() {
        return mResult;
    }

    /**
     * Changes only the stored value; the next inputDeviceResult call overwrites it once a frame
     * passes the length check.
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
        // A 2-byte payload spans offsets 6 and 7, and only offset 6 is read.
        if (len != 0x02) {
            setDevice(0);
            setUpos(111);
            return false;
        }

        // 成否判定
        mResult = result_data[6];
        // mResult keeps the sign of the byte, so the log and setDevice see -1 for a raw 0xFF.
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
