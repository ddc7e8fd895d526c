/*
 * Captures the payload of a reply to command 0x30/0x00 as a raw byte array and exposes its second
 * and third bytes as end code and end sub code. inputDeviceResult relies on this class's own
 * cutDeviceResult, which trims the incoming buffer to the declared length plus
 * DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER. It then checks the frame, requires a positive length
 * and copies that many bytes starting at offset 6 into mData. On success it sets device and UPOS
 * to 0 explicitly. The end-code accessors read mData, so they depend on a successful parse.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseFelicaApCmd extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    private byte[] mData;

    public ResponseFelicaApCmd() {

        // 必須
        mMainCommand = 0x30;

        // 必須
        mSubCommand = 0x00;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte data[]) {
        mData = data;
    }

    /**
     * Compares the raw byte, so success means exactly 0x00 in the second payload byte.
     */
    public boolean isSuccess() {
        if (mData[1] == (byte) 0x00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Masking with 0xff yields 0 to 255, so a raw 0xFE gives 254 rather than -2.
     */
    public int getEndCode() {
        return mData[1] & 0xff;
    }

    public int getEndSubCode() {
        return mData[2] & 0xff;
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
            // [IN] 切り出しデータがNULL
            setDevice(0);
            setUpos(111);
            return false;
        } else {
            // [IN] 切り出しデータがNULL以外
            // チェック処理
            if (!this.checkResponseData(result_data)) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // データ長を取得
            int len = CalcUtil.toInt(result_data[DarwinDefine.INDEX_LEN_1], result_data[DarwinDefine.INDEX_LEN_2]);
            // A zero length leaves nothing to copy, so it fails the same way as a framing error.
            if (len <= 0) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // DATAセット
            mData = new byte[len];
            // The copy depends on cutDeviceResult having sized result_data to len plus
            // DATA_SIZE_WITHOUT_PARAMETER; payload bytes start at offset 6.
            System.arraycopy(result_data, 6, mData, 0, len);

        }

        // 正常処理
        setDevice(0);
        setUpos(0);
        return true;

    }

    /**
     * Returns null when the buffer is null or shorter than an empty frame; otherwise it copies
     * only the declared frame and drops any trailing bytes. For example, a declared length of 10
     * gives a frame of 10 + DATA_SIZE_WITHOUT_PARAMETER bytes. A longer input is truncated to that
     * size, and a shorter one yields null.
     */
    @Override
    protected byte[] cutDeviceResult(byte device_data[]) {
        // 入力データがNULLまたは入力データが最小データサイズ（データ部が空のフレーム）未満
        if (device_data == null || device_data.length < DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER) {
            return null;
        }

        // ResultDataSize計算
        int result_data_size = CalcUtil.toInt(device_data[DarwinDefine.INDEX_LEN_1], device_data[DarwinDefine.INDEX_LEN_2]) + DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER;
        if (device_data.length < result_data_size) {
            // 入力データがResultDataSizeよりも小さい場合
            return null;
        } else {
            // ResultDataSize切り出し
            byte[] result_data = new byte[result_data_size];
            System.arraycopy(device_data, 0, result_data, 0, result_data_size);
            return result_data;
        }
    }

}
