package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * 汎用暗号化・復号要求Dataクラス
 *
 */
public class RequestGeneralEncryption extends RequestData {

    /** 暗号復号実施フラグ*/
    private int mEncdec;

    /** 鍵データID*/
    private int mKeyindex;

    /** Initial Vector*/
    private String mHash128;

    /** 処理対象となるデータのバイト数*/
    private int mInlen;

    /** 処理対象となるデータ*/
    private String mIndata;

    /**<br>(Java)コンストラクタ*/
    /**
     * コンストラクタ
     *
     * @param encdec : 暗号復号実施フラグ （1:暗号化、2:復号）
     * @param keyindex :　鍵データID（1）
     * @param hash128 :　Initial Vector
     * @param inlen : 処理対象となるデータのバイト数（暗号化は1～9968、復号は16～9984かつ16の倍数）
     * @param indata : 処理対象となるデータ
     */
    public RequestGeneralEncryption(int encdec, int keyindex, String hash128, int inlen, String indata) {
        // Main command 31, sub command 2 under the platform command ID.
        this.mMainCommand = 31;
        this.mSubCommand = 2;
        this.mId = DarwinDefine.PfCmdId;

        // Five header bytes plus inlen data bytes, padded; setInlen recomputes it.
        mDataLength = CalcUtil.paddingLength(5 + inlen);

        mEncdec = encdec;
        mKeyindex = keyindex;
        mHash128 = hash128;
        mInlen = inlen;
        mIndata = indata;
    }
    
    /**
     * 暗号復号実施フラグを取得する。
     * @return int :　暗号復号実施フラグ
     */
    public int getEncdec() {
        return mEncdec;
    }

    /**
     * 暗号復号実施フラグを設定する。
     * @param encdec : 暗号復号実施フラグ （1:暗号化、2:復号）
     */
    public void setEncdec(int encdec) {
        this.mEncdec = encdec;
    }
    
    /**
     * 鍵データIDを取得する。
     * @return int :　鍵データID
     */
    public int getKeyindex() {
        return mKeyindex;
    }

    /**
     * 鍵データIDを設定する。
     * @param keyindex : 鍵データID（1）
     */
    public void setKeyindex(int keyindex) {
        this.mKeyindex = keyindex;
    }
    
    /**
     * Initial Vectorを取得する。
     * @return String :　Initial Vector
     */
    public String getHash128() {
        return mHash128;
    }

    /**
     * Initial Vectorを設定する。
     * @param hash128 : Initial Vector
     */
    public void setHash128(String hash128) {
        this.mHash128 = hash128;
    }
    
    /**
     * 処理対象となるデータのバイト数を取得する。
     * @return int :　処理対象となるデータのバイト数
     */
    public int getInlen() {
        return mInlen;
    }

    /**
     * 処理対象となるデータのバイト数を設定する。
     * @param inlen : 処理対象となるデータのバイト数（暗号化は1～9968、復号は16～9984かつ16の倍数）
     */
    public void setInlen(int inlen) {
        this.mInlen = inlen;
        mDataLength = CalcUtil.paddingLength(5 + inlen);
    }
    
    /**
     * 処理対象となるデータを取得する。
     * @return String :　処理対象となるデータ
     */
    public String getIndata() {
        return mIndata;
    }

    /**
     * 処理対象となるデータを設定する。
     * @param indata : 処理対象となるデータ
     */
    public void setIndata(String indata) {
        this.mIndata = indata;
    }

    /**
     * コマンドを取得する。
     * @return byte[] : コマンド
     */
    /**<br>[説明]<br>コマンドを取得します。<br>
     * @return byte[] : コマンド
     */
    @Override
    public byte[] toCommand() {

        // Must run first: it guarantees mEncdec is 1 or 2 before the flag byte is derived from it.
        if (isValidValue() == false) {
            return null;
        }

        byte[] cmdData = new byte[mDataLength];

        // 0初期化
        Arrays.fill(cmdData, (byte) 0x00);

        // Converts the hex string to bytes; a failed conversion or a byte count other than mInlen
        // aborts with null.
        byte[] paramInDataHex = CalcUtil.toByte(mIndata);
        if ((paramInDataHex == null) || (paramInDataHex.length != mInlen)) {
            return null;
        }

        // 復号の場合（「2」）は「Hash128」の値とINDATAデータの排他的ORを取った結果を送る
        if (mEncdec == 2) {
            // 復号の場合のみチェック
            byte[] hash128Hex = CalcUtil.toByte(mHash128);
            // Only decryption needs the IV, so only here must it decode to exactly 16 bytes.
            if ((hash128Hex == null) || (hash128Hex.length != 16)) {
                return null;
            }
            // 復号の場合、Hash128される
            for (int i = 0; i < paramInDataHex.length; i++) {
                // The 16-byte IV repeats across the data; since decrypt lengths are multiples of
                // 16, every block is XORed with the same IV.
                paramInDataHex[i] = (byte) (paramInDataHex[i] ^ hash128Hex[i % 16]);
            }
        }

        // Byte配列として適正なためにパラメータを設定

        // 暗号復号実施フラグ, -1して、パラメータとしては、復号1・暗号化は0を設定
        cmdData[0] = (byte) (mEncdec - 1);

        // 2:鍵データID
        cmdData[1] = (byte) mKeyindex;

        // 3:予約
        cmdData[2] = 0x00;

        // 4:暗号化・復号を行うデータ長（バイト表現で0x03E8 (10進数では1000バイト)を表す場合は、 0x03E8と表されます）
        cmdData[3] = (byte) (mInlen >> 8 & 0xff);
        // Length is big-endian: 1000 is sent as 0x03, 0xE8. The maximum, 9984, fits in the two
        // bytes.
        cmdData[4] = (byte) (mInlen & 0xff);

        // 5:INDATAをコピー
        System.arraycopy(paramInDataHex, 0, cmdData, 5, paramInDataHex.length);

        return super.toCommand(cmdData);
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {

        // 暗号化の場合は、1～9968の間、復号の場合は、16～9984の間かつ、16の倍数、とする
        if (mEncdec == 1) {
            // Encryption takes 1 to 9968 bytes; decryption takes 16 to 9984 bytes in multiples of
            // 16, e.g. 32 passes and 40 fails.
            if ((mInlen < 1)
                    || (9968 < mInlen)) {
                return false;
            }
        } else if (mEncdec == 2) {
            // 復号系の場合は、16の倍数かつ、16～9984の間
            if ((mInlen < 16)
                  || (9984 < mInlen)
                  || (mInlen % 16 != 0)) {
                return false;
            }
        } else {
            // Any flag other than 1 or 2 is rejected.
            return false;
        }

        // 鍵データIDは固定で1のみ
        if (mKeyindex != 1) {
            // Only key index 1 is accepted.
            return false;
        }

        // Hashは32文字（16バイト）
        if (mHash128.length() != 32) {
            // The IV is 32 hex characters for 16 bytes, checked even when encrypting.
            return false;
        }

        // InDataはInlenの2倍の長さと同じ
        if (mIndata.length() != mInlen * 2) {
            // Two hex characters per byte: inlen 16 needs a 32-character string.
            return false;
        }


        return true;
    }
}
