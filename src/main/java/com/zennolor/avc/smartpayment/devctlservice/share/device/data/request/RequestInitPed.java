/*
 * Holds a transaction-time string and accepts it only when it is non-null and parses as a long.
 * The constructor sets no command codes or id, so those keep RequestData's defaults.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * PED初期化要求Dataクラス
 */
public class RequestInitPed extends RequestData {

    /** 数値文字列 */
    private String mSTime;

    public RequestInitPed(String strTransactionTime) {
        this.mSTime = strTransactionTime;
    }

    /**
     * 要求Dataがデバイスで定義している値の範囲内かどうかを判定する。
     *
     * @return : 要求Dataがデバイスで定義している値の範囲内の場合：true.
     */
    @Override
    public boolean isValidValue() {
        if (mSTime == null) {
            // nullならば、false
            return false;
        }

        // 数値文字列かチェック
        try {
            // Long.parseLong accepts a leading sign, so "-5" passes. Empty text, "12a", or more
            // than 19 digits throws and is rejected.
            Long.parseLong(mSTime);
        } catch (NumberFormatException e) {
            // 数値表現不能ならば、エラー
            return false;
        }

        return true;
    }

}
