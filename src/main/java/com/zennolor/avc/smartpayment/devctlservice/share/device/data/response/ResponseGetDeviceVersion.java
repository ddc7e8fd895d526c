/*
 * Parses the reply to command 0x25/0x07, built with DarwinDefine.PfCmdId, into a version string
 * for the device type given at construction. inputDeviceResult cuts and checks the frame and
 * requires a payload of exactly LENGTH bytes. It copies those bytes from offset 6 and converts
 * them with CalcUtil.toAscii. If all sixteen bytes are 0xFF, there is no version and
 * mDeviceVersion is set to null. Failures set device 0 and UPOS 111; the success path returns true
 * without touching those codes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import java.util.Arrays;

public class ResponseGetDeviceVersion extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    // プロトコル専用変数
    protected static final byte MASTER_COMMAND = 0x25;
    protected static final byte SUB_COMMAND = 0x07;

    /**
     * The exact payload length accepted, which is also the size of the version field.
     */
    protected static final int LENGTH = 16;

    protected String mDeviceVersion;

    // 問い合わせ時のデバイスID
    private byte mDeviceType;

    // 正解受領メッセージコンストラクタ
    public ResponseGetDeviceVersion(byte deviceType) {

        // スーパークラスコンストラクタ
        super(DarwinDefine.PfCmdId);

        // 必須
        mMainCommand = MASTER_COMMAND;

        // 必須
        mSubCommand = SUB_COMMAND;

        // 引数保持
        mDeviceType = deviceType;

    }

    // 電文版数ゲッター
    public String getDeviceVersion() {
        // Null when the device reported sixteen 0xFF bytes, or when no successful parse has run
        // yet.
        return mDeviceVersion;
    }

    // 問い合わせ時のデバイスIDゲッター
    public byte getDeviceType() {
        return mDeviceType;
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
            // UPOSエラーコード 111 ERRORで設定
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
            // A length of 15 or 17 fails here, before the fixed 16-byte copy below.
            if (len != LENGTH) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // 電文版数を取得
            byte[] temp = new byte[LENGTH];
            System.arraycopy(result_data, 6, temp, 0, temp.length);

            // 全て0xFFの場合は版数なしとする
            byte[] cmp = new byte[LENGTH];
            Arrays.fill(cmp, (byte) 0xFF);
            // Arrays.equals compares all 16 bytes; a single byte other than 0xFF sends the whole
            // field through toAscii.
            if (Arrays.equals(cmp, temp)) {
                mDeviceVersion = null;
            } else {
                mDeviceVersion = CalcUtil.toAscii(temp);
            }

        }

        // 正常処理
        return true;

    }
}
