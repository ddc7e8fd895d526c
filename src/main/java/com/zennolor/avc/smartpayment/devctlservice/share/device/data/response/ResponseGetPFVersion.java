/*
 * Parses the reply to command 0x25/0x00 into an IPL version string, a platform version string and
 * a model number. inputDeviceResult cuts and checks the frame and accepts only a payload of
 * exactly 48 bytes. It then reads two 16-byte ASCII fields and a 2-byte value through
 * getValueOnDataParam. Failures set device 0 and UPOS 111 and leave values from an earlier parse
 * in place.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseGetPFVersion extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    // プロトコル専用変数
    protected static final byte MASTER_COMMAND = 0x25;
    protected static final byte SUB_COMMAND = 0x00;

    /**
     * The exact payload length accepted; the fields read below use 16 + 16 + 2 = 34 of these
     * bytes, ending at frame offset 39.
     */
    protected final static int LENGTH = 48;

    protected String mIPLVersion;
    protected String mPFVersion;
    protected int mPFModel;

    // 正解受領メッセージコンストラクタ
    public ResponseGetPFVersion() {

        // スーパークラスコンストラクタ
        super(DarwinDefine.PfCmdId);

        // 必須
        mMainCommand = MASTER_COMMAND;

        // 必須
        mSubCommand = SUB_COMMAND;
    }

    // IPLバージョンゲッター
    public String getIPLVersion() {
        return mIPLVersion;
    }

    // PFバージョンゲッター
    public String getPFVersion() {
        return mPFVersion;
    }

    // PFモデルゲッター
    public int getPFModel() {
        return mPFModel;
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
            // Any length other than 48 fails here, before the fixed-offset reads.
            if (len != LENGTH) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // IPLバージョンを取得
            byte[] temp = new byte[16];
            // The payload starts at offset 6, so the IPL field spans offsets 6 to 21.
            System.arraycopy(result_data, 6, temp, 0, temp.length);
            mIPLVersion = CalcUtil.toAscii(temp);

            // PFバージョンを取得
            temp = new byte[16];
            // Offset 22 is 6 + 16, directly after the IPL field, so this field spans 22 to 37; the
            // model's two bytes follow at offsets 38 and 39.
            System.arraycopy(result_data, 22, temp, 0, temp.length);
            mPFVersion = CalcUtil.toAscii(temp);

            // PFモデルを取得
            mPFModel = getValueOnDataParam(result_data, 38, 2);

        }

        // 正常処理
        return true;

    }
}
