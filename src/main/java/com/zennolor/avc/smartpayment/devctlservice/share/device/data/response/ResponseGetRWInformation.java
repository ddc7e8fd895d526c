/*
 * Parses the reply to command 0x00/0x00 into status fields: three flag values, a status number,
 * three volume settings, product and serial strings and a date-time. inputDeviceResult cuts and
 * checks the frame, accepts only a 48-byte payload, then reads each field from a fixed offset
 * starting at 6. The constructor calls the no-argument superclass constructor implicitly. On
 * failure device 0 and UPOS 111 are set, and fields from an earlier parse are left as they were.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import java.util.Calendar;

public class ResponseGetRWInformation extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    // プロトコル専用変数
    protected static final byte MASTER_COMMAND = 0x00;
    protected static final byte SUB_COMMAND = 0x00;

    /**
     * The exact payload length accepted; the last field read ends at frame offset 43.
     */
    protected final static int LENGTH = 48;

    protected int mTamperDetect;
    protected int mRWRegistStatus;
    protected int mRejectDetect;
    protected int mRWStatusNo;
    protected int mSoundVolume;
    protected int mContrastVolume;
    protected int mBacklightVolume;
    private String mRWSerial;
    private String mRWProduct;

    private Calendar mRwDateTime;

    // 正解受領メッセージコンストラクタ
    public ResponseGetRWInformation() {

        // 必須
        mMainCommand = MASTER_COMMAND;

        // 必須
        mSubCommand = SUB_COMMAND;
    }

    public int getTamperDetect() {
        return mTamperDetect;
    }

    public int getRWRegistStatus() {
        return mRWRegistStatus;
    }

    public int getRejectDetect() {
        return mRejectDetect;
    }

    public int getRWStatusNo() {
        return mRWStatusNo;
    }

    public int getSoundVolume() {
        return mSoundVolume;
    }

    public int getContrastVolume() {
        return mContrastVolume;
    }

    public int getBacklightVolume() {
        return mBacklightVolume;
    }

    public String getRWSerial() {
        return mRWSerial;
    }

    public String getRWProduct() {
        return mRWProduct;
    }

    public Calendar getRwDateTime() {
        // Returns the stored Calendar itself, so changes made by the caller also change this
        // object's value.
        return mRwDateTime;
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
            if (len != LENGTH) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // RW状態フラグ
            byte flag = result_data[6];
            // All three flags come from the same status byte at offset 6, taken as bits 1, 2 and 3
            // through CalcUtil.toBit.
            mTamperDetect = CalcUtil.toBit(flag, 1);
            mRWRegistStatus = CalcUtil.toBit(flag, 2);
            mRejectDetect = CalcUtil.toBit(flag, 3);

            // RW状態NO
            mRWStatusNo = result_data[7];

            // 設定音量
            mSoundVolume = result_data[8];
            // Offsets 7 to 10 are assigned without masking, so any raw value of 0x80 or above
            // reads as negative; for example, 0x80 gives -128.
            mContrastVolume = result_data[9];
            mBacklightVolume = result_data[10];

            // 製品型式
            byte[] temp = new byte[12];
            // The product field takes offsets 11 to 22, which is 12 bytes.
            System.arraycopy(result_data, 11, temp, 0, temp.length);
            mRWProduct = CalcUtil.toAscii(temp);

            // シリアル
            temp = new byte[10];
            // The serial takes offsets 23 to 32; offsets 33 to 37 are not read.
            System.arraycopy(result_data, 23, temp, 0, temp.length);
            mRWSerial = CalcUtil.toAscii(temp);

            // RW日時
            temp = new byte[6];
            // The six bytes at offsets 38 to 43 are turned into a Calendar by CalcUtil.toCalendar.
            System.arraycopy(result_data, 38, temp, 0, temp.length);
            mRwDateTime = CalcUtil.toCalendar(temp);

        }

        // 正常処理
        return true;

    }
}
