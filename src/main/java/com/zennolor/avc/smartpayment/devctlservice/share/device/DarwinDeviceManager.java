/*
 * Builds a DarwinDeviceController in its constructor and uses the base init flow with both hooks
 * forcing the status to ACTIVE, so writes and reads pass the base-class check. It passes
 * tamper-listener registration through to the controller and takes sequence numbers from the
 * controller instead of the local counter.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

/**
 * Darwinマネージャー
 */
public class DarwinDeviceManager extends ControlDeviceManager {
    private static final String TAG = DarwinDeviceManager.class.getSimpleName();

    private final String mLogTag;

    /**
     * コンストラクタ
     */
    public DarwinDeviceManager(Context context, String callerServiceName) {
        // super must run first because it sets the mContext that the controller is built with.
        super(context, callerServiceName);

        // Darwinデバイス制御を行う
        mDeviceController = new DarwinDeviceController(mContext, callerServiceName);
        // The tag is built from this class's TAG; the base class keeps its own separate tag.
        this.mLogTag = Log.createTag(TAG, callerServiceName, Log.TYPE_CALLER);
    }

    /**
     * 初期化前処理
     *
     * @param settings 設定情報。この情報を使ってデバイスを識別する
     * @return 成功時true, 失敗時false
     */
    @Override
    protected boolean onPreInit(ControlDeviceSetting... settings) throws DeviceException {
        // The controller gets a back-reference to this manager before its own init runs.
        Log.FuncIn(mLogTag, "onPreinit");

        // コントローラーにこのマネージャーを設定する
        ((DarwinDeviceController) mDeviceController).setManager(this);

        // 常にACTIVE状態にする
        mStatus = ManagerStatus.ACTIVE;
        // ACTIVE is set here, before the controller's init runs.
        Log.d(mLogTag, "onPreinit mStatus=" + mStatus);
        Log.FuncOut(mLogTag, "onPreinit", true);
        return true;
    }

    /**
     * 初期化後処理
     *
     * @param settings 設定情報。この情報を使ってデバイスを識別する
     * @return 成功時true, 失敗時false
     */
    @Override
    protected boolean onPostInit(ControlDeviceSetting... settings) throws DeviceException {
        Log.FuncIn(mLogTag, "onPostinit");

        // 常にACTIVE状態にする
        // コントローラのinitが終わったあとに　もう一度上げておく
        mStatus = ManagerStatus.ACTIVE;
        Log.d(mLogTag, "onPreinit mStatus=" + mStatus);
        Log.FuncOut(mLogTag, "onPostinit", true);
        return true;
    }

    /**
     * 改ざんを検知するためのリスナを設定する
     *
     * @param listener リスナー
     */
    public void setTamperDetectedListener(DarwinDeviceController.TamperDetectedListener listener) {
        // Both listener methods cast mDeviceController, which relies on the constructor having
        // assigned a DarwinDeviceController.
        Log.d(mLogTag, "setTamperDetectedListener listener=" + listener);
        ((DarwinDeviceController) mDeviceController).setTamperDetectedListener(listener);
    }

    public void removeTamperDetectedListener(DarwinDeviceController.TamperDetectedListener listener) {
        Log.d(mLogTag, "removeTamperDetectedListener listener=" + listener);
        ((DarwinDeviceController) mDeviceController).removeTamperDetectedListener(listener);
    }

    /**
     * デバイス制御クラスから次のシーケンスを取得する
     *
     * @throws DeviceException
     */
    @Override
    protected int getNextSequence() throws DeviceException {
        // The base write stores the returned value in mSequence, so getSequence shows the last
        // number the controller handed out.
        return ((DarwinDeviceController) mDeviceController).getNextSequence();
    }

}
