package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.os.Binder;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

/**
 * Darwin 制御のための設定と状態を持ちます
 */
public class DarwinDeviceSetting extends ControlDeviceSetting {
    private static final String TAG = DarwinDeviceSetting.class.getSimpleName();
    /**
     * 利用タイプ
     */
    static public enum UseType {
        PAYMENT,
        /**
         * その他
         */
        OTHER,
    }

    /**
     * The identity fields are final. mAvailable and the sleep times are volatile, so a change made
     * on one thread is seen by others without locking.
     */
    private final String mFilter;
    private final String mName;
    private final Binder mBinder;
    private final UseType mUseType;

    /**
     * Darwin を使えるかどうか。true は使える
     */
    private volatile boolean mAvailable;

    /**
     * 書き込み後にスリープする時間 msec
     */
    private volatile long mSleepTimeoutAfterWriting = 5000;

    /**
     * 読み込み後にスリープする時間 msec
     */
    private volatile long mSleepTimeoutAfterReading = 3000;

    /**
     * コンストラクト
     * インスタンス生成はこのメソッドを呼び出してください。
     *
     * @param filter  USB デバイスのフィルター
     * @param useType 利用タイプ
     */
    static public DarwinDeviceSetting createInstance(String filter, UseType useType) {
        // Each call creates a new Binder, so two settings with the same filter still hold distinct
        // binders. The name is null here.
        return new DarwinDeviceSetting(null, filter, new Binder(), useType);
    }

    /**
     * コンストラクト
     * インスタンス生成はこのメソッドを呼び出してください。
     *
     * @param name    名前
     * @param filter  USB デバイスのフィルター
     * @param useType 利用タイプ
     */
    static public DarwinDeviceSetting createInstance(String name, String filter, UseType useType) {
        return new DarwinDeviceSetting(name, filter, new Binder(), useType);
    }

    /**
     * コンストラクト
     *
     * @param name    名前
     * @param filter  USB デバイスのフィルター
     * @param binder  Binder
     * @param useType UseType
     */
    private DarwinDeviceSetting(String name, String filter, Binder binder, UseType useType) {
        // Every new setting starts as available.
        this.mName = name;
        this.mFilter = filter;
        this.mBinder = binder;
        this.mUseType = useType;
        this.mAvailable = true;
    }

    /**
     * USB デバイスのフィルターを取得します
     *
     * @return USB デバイスのフィルター
     */
    public String filter() {
        return mFilter;
    }

    /**
     * Darwin を使えるかどうか。available が true は使える
     */
    public boolean available() {
        return mAvailable;
    }

    /**
     * binder を取得します
     *
     * @return binder
     */
    public Binder binder() {
        return mBinder;
    }

    /**
     * 有効化
     */
    public void enable() {
        this.mAvailable = true;
        Log.d(TAG, "enable (" + this.toString() + ")");
    }

    /**
     * 無効化
     */
    public void disable() {
        // Only clears the flag. Callers that read available() decide what it means.
        this.mAvailable = false;
        Log.d(TAG, "disable (" + this.toString() + ")");
    }

    /**
     * 利用タイプの取得
     */
    public UseType useType() {
        return this.mUseType;
    }

    /**
     * 書き込みを行ったあと　スリープする時間を指定する
     */
    public void setSleepTimeoutAfterWriting(long timeout) {
        // Stored as given, in msec, with no range check; the default is 5000.
        this.mSleepTimeoutAfterWriting = timeout;
    }

    /**
     * 読み込みを行ったあと　スリープする時間を指定する　
     */
    public void setSleepTimeoutAfterReading(long timeout) {
        // Stored as given, in msec, with no range check; the default is 3000.
        this.mSleepTimeoutAfterReading = timeout;
    }

    public long getSleepTimeoutAfterWriting() {
        return mSleepTimeoutAfterWriting;
    }

    public long getSleepTimeoutAfterReading() {
        return mSleepTimeoutAfterReading;
    }

    @Override
    public String toString() {
        // The name is left out of the text when it is null.
        if (mName != null) {
            return super.toString() + " name=" + mName + " filter=" + mFilter + " binder=" + mBinder;
        }

        return super.toString() + " filter=" + mFilter + " binder=" + mBinder;
    }

}
