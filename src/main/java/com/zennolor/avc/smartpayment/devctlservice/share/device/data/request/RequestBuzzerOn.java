/*
 * Builds a buzzer-on request for PfCmdId with main command 0x11 and 16 data bytes. The constructor
 * turns the pattern number into a sub command and a BuzzerPattern: sub 0x04 with STOP or
 * PATTERN1–5 when buzzerType is true, otherwise sub 0x02 with STOP, REMOVE or SELECT. toCommand
 * puts the pattern byte at offset 0 for the 0x04 form and at offset 1 for the 0x02 form, and fills
 * the rest with zeros. The volume must be non-null for a frame to be built but is not written into
 * it.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * ブザーON指示 要求データ<br>
 *
 */
public class RequestBuzzerOn extends RequestData {

    /**
     * ブザー音量種別
     */
    public enum BuzzerONVolume {
        /** (デフォルト値)大 */
        VOLUME_DEFAULT((byte) 0x04),
        /** 大 */
        VOLUME_LARGE((byte) 0x03),
        /** 中 */
        VOLUME_MIDIUM((byte) 0x02),
        /** 小 */
        VOLUME_SMALL((byte) 0x01),
        /** 無音 */
        VOLUME_SILENT((byte) 0x00);
        
        private final byte mValue;

        BuzzerONVolume(byte volume) {
            this.mValue = volume;
        }
        public byte getValue() {
            return mValue;
        }
    }
	
    /**
     * ブザー種別
     */
    public enum BuzzerPattern {
        /** 停止 */
        STOP((byte) 0x00),
        /** ブザーNO1*/
        PATTERN1((byte) 0x01),
        /** ブザーNO2 */
        PATTERN2((byte) 0x02),
        /** ブザーNO3 */
        PATTERN3((byte) 0x03),
        /** ブザーNO4 */
        PATTERN4((byte) 0x04),
        /** ブザーNO5 */
        PATTERN5((byte) 0x05),
        /** ブザーNO6 */
        PATTERN6((byte) 0x06),
        /** ブザーNO7 */
        PATTERN7((byte) 0x07),
        /** PINブザー指示(値：0x20) */
        PIN((byte) 0x20),
        /** カード取り除き指示ブザー(値：0x01) */
        REMOVE((byte) 0x01),
        /** 取引選択ブザー(値：0x02) */
        SELECT((byte) 0x02);

        /**
         * Some constants share a byte: PATTERN1 and REMOVE are both 0x01, and PATTERN2 and SELECT
         * are both 0x02. Only the sub command and data offset chosen from mBuzzerType distinguish
         * them.
         */
        private final byte mValue;

        BuzzerPattern(byte pattern) {
            this.mValue = pattern;
        }
        public byte getValue() {
            return mValue;
        }
    }
    
    /** ブザー(ブザーPATTERN1-5)型の定義 */
    private boolean mBuzzerType;
    
    /** ブザー音量 */
    private BuzzerONVolume mBuzzerONVolume;
    

    /**
     * Null only after an unmapped number in the 0x02 branch or a null passed to the setter. Either
     * way toCommand returns null.
     */
    private BuzzerPattern mBuzzerPattern;
    
    /** 音量変更なし */
    public static final int SOUND_NO_CHANGE = 0;
    
    /**
     * ブザーON指示 コンストラクタ<br>
     * @param buzzerVolume ブザー音量
     * @param buzzerType true:ブザー、false:パターン
     * @param pattern ブザーパターン番号(1-5) or パターン番号(1-2)
     */
    public RequestBuzzerOn(BuzzerONVolume buzzerVolume, boolean buzzerType, int pattern) {
        
        mMainCommand = 0x11;
        // コマンドのホルダを指定する
        mId = DarwinDefine.PfCmdId;

        // ブザー音量をセット
        mBuzzerONVolume = buzzerVolume;
        // Chooses the data layout in toCommand: pattern at byte 0 when true, at byte 1 when false.
        mBuzzerType = buzzerType;
        // データ長を16byteに設定する
        mDataLength = 16;
        // ブザー(ブザーPATTERN1-5)を使う場合
        if (buzzerType) {
            // Only numbers 1 to 5 map to patterns here, so PATTERN6, PATTERN7 and PIN can be set
            // only through setBuzzerPattern.
            mSubCommand = 0x04;
            // ブザー種別をセット
            switch (pattern) {
                case 1:
                    mBuzzerPattern = BuzzerPattern.PATTERN1;
                    break;
                case 2:
                    mBuzzerPattern = BuzzerPattern.PATTERN2;
                    break;
                case 3:
                    mBuzzerPattern = BuzzerPattern.PATTERN3;
                    break;
                case 4:
                    mBuzzerPattern = BuzzerPattern.PATTERN4;
                    break;
                case 5:
                    mBuzzerPattern = BuzzerPattern.PATTERN5;
                    break;
                case 0: // ブザー音無し
                    mBuzzerPattern = BuzzerPattern.STOP;
                    break;
                // Any other number, for example 6 or -1, falls back to STOP, so a frame is still
                // built with 0x00 as its pattern byte.
                default:
                    mBuzzerPattern = BuzzerPattern.STOP;
                    break;
            }
        } else {
            // Only 0, 1 and 2 are mapped in this branch. For example, pattern 3 leaves
            // mBuzzerPattern null and toCommand returns null.
            mSubCommand = 0x02;
            // ブザー種別をセット
            switch (pattern) {
                case 0: // 停止
                    mBuzzerPattern = BuzzerPattern.STOP;
                    break;
                case 1: // カード取り除き指示ブザー(値：0x01) 
                    mBuzzerPattern = BuzzerPattern.REMOVE;
                    break;
                case 2: // 取引選択ブザー(値：0x02)
                    mBuzzerPattern = BuzzerPattern.SELECT;
                    break;
                default:
                	mBuzzerPattern = null;
                  break;
            }
        }
    }

    public BuzzerONVolume getBuzzerONVolume() {
        return mBuzzerONVolume;
    }
    
    public void setBuzzerONVolume(BuzzerONVolume buzzerVolume) {
        this.mBuzzerONVolume = buzzerVolume;
    }
    
    public BuzzerPattern getBuzzerPattern() {
        return mBuzzerPattern;
    }

    /**
     * This does not change mSubCommand or mBuzzerType, so the new value is sent with the sub
     * command and offset chosen at construction.
     */
    public void setBuzzerPattern(BuzzerPattern buzzerPattern) {
        this.mBuzzerPattern = buzzerPattern;
    }

    @Override
    public byte[] toCommand() {
    	if (!isValidValue())
    			return null;
        
    	// データ生成
        // data length=16byte
        byte[] dat = new byte[mDataLength];
        
        // ブザー(ブザーPATTERN1-5)の場合
        if (mBuzzerType) {
            // ブザー種別
            dat[0] = mBuzzerPattern.getValue();

            // (Padding)残り15byteを0で埋める
            setValueOnDataParam(dat, 1, 15, 0x00);
        	
        } else {
            // (Padding)
            dat[0] = 0x00; 
            
            // ブザー種別
            dat[1] = mBuzzerPattern.getValue();

            // (Padding)残り14byteを0で埋める
            setValueOnDataParam(dat, 2, 14, 0x00);
        }
        
        // 送信
        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
    	// A missing volume blocks the frame even though the volume is never encoded.
    	if(mBuzzerONVolume == null){
    		return false;
    	}

        if (mBuzzerPattern == null) {
            return false;
        }
        return true;
    }

}
