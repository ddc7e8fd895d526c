package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * 環境設定要求Dataクラス
 *
 */
public class RequestDeviceSetting extends RequestData {
    /** 音量無調整 */
    public static final int VOLUME_NO_CHANGE = 0;

    /** コントラスト無調整 */
    public static final int CONTRAST_NO_CHANGE = 0;

    /**
     * Maps the volume to the device byte; the constructor's int codes differ from these bytes
     * (code 1 is 0x00, code 0 is 0xFF).
     */
    public static enum BuzzerVolume {
        /**音量無調整*/
        VOLUME_NO_CHANGE((byte) 0xFF),
        /**音量：大*/
        VOLUME_LARGE((byte) 0x04),
        /**音量：中*/
        VOLUME_MIDIUM((byte) 0x03),
        /**音量：小*/
        VOLUME_SMALL((byte) 0x02),
        /**音量：消音 */
        VOLUME_SILENT((byte) 0x00);

        private final byte mValue;

        private BuzzerVolume(byte value) {
            mValue = value;
        }

        public byte getValue() {
            return mValue;
        }
    };

    public static enum Language {
        /**言語：日本語*/
        JAPANESE((byte) 0x00),
        /**言語：英語 */
        ENGLISE((byte) 0x01),
        /**言語：スペイン語*/
        SPANISH((byte) 0x02);

        private final byte mValue;

        private Language(byte value) {
            mValue = value;
        }

        public byte getValue() {
            return mValue;
        }
    };

    /** コントラストを変更するか */
    private boolean mChangeContrast;

    /**　ブザーを変更するか */
    private boolean mChangeBuzzer;

    /**　言語を変更するか */
    private boolean mChangeLanguage;

    /** コントラスト （0x00～0x07）　定数CONTRAST_NO_CHANGEも指定可能 */
    private byte mContrast;

    /** ブザー */
    private BuzzerVolume mBuzzer;

    /** バックライト */
    private byte mBacklight = 0x01;

    /** 言語 */
    private Language mLanguage;

    /**
     * コンストラクタ
     *
     * @param isChangeContrast コントラストを変更するか
     * @param contrast コントラスト（0x00～0x07）　定数CONTRAST_NO_CHANGEも指定可能
     * @param isChangeBuzzer ブザーを変更するか
     * @param buzzerVolume ブザー（0x00～0x04）　 定数VOLUME_NO_CHANGEも指定可能
     * @param isChangeLanguage 言語を変更するか
     * @param language 言語
     */
    public RequestDeviceSetting(boolean isChangeContrast, byte contrast,
            boolean isChangeBuzzer, int buzzerVolume,
            boolean isChangeLanguage, Language language) {
        // Main command 34 under the platform command ID.
        this.mMainCommand = 34;
        this.mSubCommand = 0;
        this.mId = DarwinDefine.PfCmdId;

        mChangeContrast = isChangeContrast;
        mChangeBuzzer = isChangeBuzzer;
        mChangeLanguage = isChangeLanguage;

        mContrast = contrast;

        // Fixed 16-byte parameter block; toCommand allocates exactly this size.
        mDataLength = 16;
        // 0:無調整 1:消音 2:小 3:中 4:大
        switch (buzzerVolume) {
        // Code 0 sends 0xFF and also clears the buzzer change flag, so validation never rejects
        // it.
        case VOLUME_NO_CHANGE:
            mBuzzer = BuzzerVolume.VOLUME_NO_CHANGE;
            mChangeBuzzer = false;
            break;
        // Codes 1 to 4 map to silent, small, medium and large (0x00, 0x02, 0x03, 0x04), e.g. code
        // 3 sends 0x03.
        case 1:
            mBuzzer = BuzzerVolume.VOLUME_SILENT;
            break;
        case 2:
            mBuzzer = BuzzerVolume.VOLUME_SMALL;
            break;
        case 3:
            mBuzzer = BuzzerVolume.VOLUME_MIDIUM;
            break;
        case 4:
            mBuzzer = BuzzerVolume.VOLUME_LARGE;
            break;
        // An unknown code leaves mBuzzer null; isValidValue rejects this only while the buzzer
        // change flag is set.
        default:
            mBuzzer = null;
            break;
        }

        mLanguage = language;
    }

    /**
     *
     * コントラストを変更するかどうかの取得をします。
     * @return boolean コントラストを変更するかどうか（true：変更する）
     */
    public boolean isChangeContrast() {
        return mChangeContrast;
    }

    /**
     * コントラストを変更するかどうかの設定をします。
     * @param changeContrast コントラストを変更するかどうか（true：変更する）
     */
    public void setChangeContrast(boolean changeContrast) {
        // The change flags are not encoded in the command; they only decide which fields
        // isValidValue checks.
        this.mChangeContrast = changeContrast;
    }


    /**
     * ブザーを変更するかどうかの取得をします。
     * @return boolean ブザーを変更するかどうか（true：変更する）
     */
    public boolean isChangeBuzzer() {
        return mChangeBuzzer;
    }

    /**
     * ブザーを変更するかどうかの設定をします。
     * @param changeBuzzer ブザーを変更するかどうか（true：変更する）
     */
    public void setChangeBuzzer(boolean changeBuzzer) {
        this.mChangeBuzzer = changeBuzzer;
    }


    /**
     * 言語を変更するかどうかの取得をします。
     * @return 言語を変更するかどうか（true：変更する）
     */
    public boolean isChangeLanguage() {
        return mChangeLanguage;
    }

    /**
     * 言語を変更するかどうかの設定をします。
     * @param isChangeLanguage 言語を変更するかどうか（true：変更する）
     */
    public void setChangeLanguage(boolean isChangeLanguage) {
        this.mChangeLanguage = isChangeLanguage;
    }


    /**
     * コントラストの取得をします。
     * @return コントラスト（0-7）
     */
    public byte getContrast() {
        return mContrast;
    }

    /**
     * コントラストの設定をします。
     * @param contrast コントラスト（0-7）
     */
    public void setContrast(byte contrast) {
        this.mContrast = contrast;
    }


    /**
     * ブザーの取得をします。
     * @return ブザー
     */
    public BuzzerVolume getBuzzer() {
        return mBuzzer;
    }

    /**
     * ブザーの設定をします。
     * @param buzzer ブザー
     */
    public void setBuzzer(BuzzerVolume buzzer) {
        // Bypasses the int-to-enum mapping and does not touch the buzzer change flag.
        this.mBuzzer = buzzer;
    }


    /**
     * 言語の取得をします。
     * @return 言語
     */
    public Language getLanguage() {
        return mLanguage;
    }

    /**
     * 言語の設定をします。
     * @param language 言語
     */
    public void setLanguage(Language language) {
        this.mLanguage = language;
    }

    /**
     * コマンドを取得します。
     *
     * @return 成功する場合には、コマンド。失敗する場合には、”null”。
     */
    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        byte[] cmdParam = new byte[mDataLength];

        // Byte layout: 0 buzzer, 1 contrast, 2 backlight, which is always 0x01 because no setter
        // exists. A null buzzer, which validation lets through while the buzzer flag is off, is
        // sent as no change.
        cmdParam[0] = (mBuzzer != null ? mBuzzer : BuzzerVolume.VOLUME_NO_CHANGE).getValue();
        cmdParam[1] = mContrast;
        cmdParam[2] = mBacklight;

        // Start 3 and count 13 sum to the 16 set as mDataLength; keep them in step if the length
        // changes.
        setValueOnDataParam(cmdParam, 3, 13, 0);

        return super.toCommand(cmdParam);
    }

    /**
     * 申請Dataが定義値に範囲内かどうかを判定する。
     *
     * @return 範囲内の場合：true
     */
    @Override
    public boolean isValidValue() {

        /*
         * 0:コントラスト
         */
        if (mChangeContrast == true) {
            // Contrast must be 0 to 7; 0 is also CONTRAST_NO_CHANGE. Because mContrast is a byte,
            // values above 0x7F are negative and fail the lower bound.
            if ((CONTRAST_NO_CHANGE > mContrast)
                    || (mContrast > 7)) {
                return false;
            }
        }

        /*
         * 1:ブザー
         */
        if (mChangeBuzzer == true) {
            // A null buzzer passes when the buzzer flag is false, including after code 0 clears
            // it.
            if (mBuzzer == null) {
                return false;
            }
        }

        /*
         * 2:言語
         */
        if (mChangeLanguage == true) {
            if (mLanguage == null) {
                return false;
            }
        }

        return true;
    }
}
