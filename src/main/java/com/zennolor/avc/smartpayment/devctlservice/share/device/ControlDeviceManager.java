/*
 * Base manager that drives a DeviceController stored in mDeviceController, which subclasses
 * assign. The expected call order is onCreate, then init, then write, read and clearBuffer, then
 * term and onDestroy. mStatus records progress: init sets INIT only after the controller's init
 * succeeds, and term returns it to NONE. Reads, writes and buffer clears act only in ACTIVE, which
 * this base class never sets itself, so a subclass must raise it. Before a request that needs one
 * is sent, a 16-bit sequence number is written into it and kept in mSequence.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestDataBase;

/**
 * デバイスマネージャー
 * デバイスの種類ごとにこのクラスを継承して必要な機能を持つクラスとする。
 */
public abstract class ControlDeviceManager {
    private static final String TAG = ControlDeviceManager.class.getSimpleName();

    public enum DeviceType {
        NONE,
        DARWIN,
        I2C,
    }

    /**
     * 初期化処理状態
     */
    protected enum ManagerStatus {
        NONE,
        INIT,
        ACTIVE
    }

    /**
     * Moves from NONE to INIT when the controller's init succeeds, and back to NONE when term
     * succeeds. write, read and clearBuffer refuse to act unless it is ACTIVE.
     */
    protected ManagerStatus mStatus = ManagerStatus.NONE;

    /**
     * 操作対象のデバイス制御クラス
     */
    protected DeviceController mDeviceController;

    /**
     * このクラスを保持する、呼び出し元のサービス名
     */
    protected String mCallerServiceName;

    /**
     * Built once in the constructor from the original caller name; setCallerName does not rebuild
     * it, so log lines keep the first name.
     */
    private final String mLogTag;

    /**
     * 電文に使われるシーケンスの番号(16bit:0x0000-0xffff)
     * 1つの命令に対して1つ増やす。0x0000～0xffffまで=16bitをループする
     */
    protected int mSequence;

    /**
     * 呼び出し元のサービス名を設定する
     *
     * @param callerName
     */
    public void setCallerName(String callerName) {
        // The name is forwarded to the controller only if one is already assigned; a controller
        // assigned later does not receive it here.
        this.mCallerServiceName = callerName;
        if (null != mDeviceController) {
            mDeviceController.setCallerName(callerName);
        }
    }

    protected final Context mContext;

    /**
     * mDeviceController is still null here. init, term, write, read and the pass-through methods
     * use it without a null check, so a subclass must assign it before calling any of them.
     */
    public ControlDeviceManager(Context context, String callerServiceName) {
        this.mContext = context;
        this.mCallerServiceName = callerServiceName;
        this.mLogTag = Log.createTag(TAG, callerServiceName, Log.TYPE_CALLER);
    }

    /**
     * onCreate処理
     */
    public void onCreate() throws DeviceException {
        Log.FuncIn(mLogTag, "onCreate");
        if (null != mDeviceController) {
            mDeviceController.onCreate();
        }
        Log.FuncOut(mLogTag, "onCreate");
    }

    /**
     * 初期化処理
     *
     * @param settings 設定情報。この情報を使ってデバイスを識別する
     * @return 成功時true, 失敗時false
     */
    public boolean init(ControlDeviceSetting... settings) throws DeviceException {
        Log.FuncIn(mLogTag, "init");

        // A repeated init only logs the current status and then runs again, which also resets the
        // sequence counter to 0.
        if (mStatus != ManagerStatus.NONE) {
            Log.FuncOut(mLogTag, "init", "mStatus=" + mStatus + ". but continue init.");
        }

        // The subclass hook can veto init; on false, neither the sequence reset nor the
        // controller's init runs.
        if (!onPreInit(settings)) {
            Log.FuncOut(mLogTag, "init", false);
            return false;
        }
        // 利用声明時に、シーケンスをリセットする
        mSequence = 0;

        // デバイスの制御コントローラーを初期化する
        boolean ret = mDeviceController.init(settings);
        Log.d(mLogTag, "init DeviceController.init() = " + ret);
        // When the controller's init fails, mStatus is left as it was before the call.
        if (!ret) {
            Log.FuncOut(mLogTag, "init", false);
            return false;
        }
        // INIT is set before onPostInit runs. If onPostInit then returns false, the status stays
        // non-NONE, so term and onDestroy will still shut the controller down.
        mStatus = ManagerStatus.INIT;

        ret = onPostInit(settings);
        Log.FuncOut(mLogTag, "init", ret);
        return ret;
    }

    /**
     * Both default hooks accept every call; subclasses override them to add work or to veto init.
     */
    protected boolean onPreInit(ControlDeviceSetting... settings) throws DeviceException {
        return true;
    }

    protected boolean onPostInit(ControlDeviceSetting... settings) throws DeviceException {
        return true;
    }

    /**
     * コントローラーの終了
     *
     * @return 成功時true, 失敗時false.
     */
    public boolean term() throws DeviceException {
        Log.FuncIn(mLogTag, "term");

        // term on a manager that was never initialised, or is already terminated, returns false
        // without touching the controller.
        if (mStatus == ManagerStatus.NONE) {
            Log.FuncOut(mLogTag, "term", "mStatus=" + mStatus + ". ret=false");
            return false;
        }

        // If the controller refuses to terminate, mStatus is left unchanged, so a later onDestroy
        // will try term again.
        if (!mDeviceController.term()) {
            Log.FuncOut(mLogTag, "term", "DeviceController.term() = false. ret=false");
            return false;
        }
        mStatus = ManagerStatus.NONE;

        Log.FuncOut(mLogTag, "term", true);
        return true;
    }

    /**
     * onDestroy処理
     */
    public void onDestroy() throws DeviceException {
        Log.FuncIn(mLogTag, "onDestroy");
        if (null != mDeviceController) {

            // Any status other than NONE means term was not called, so it is called here. Its
            // DeviceException is caught so that the controller's onDestroy below still runs.
            if (mStatus != ManagerStatus.NONE) {
                Log.w(mLogTag, "onDestroy  mStatus=" + mStatus + ". so need to call term()");
                try {
                    term();
                } catch (DeviceException e) {
                    e.printStackTraceActual();
                }
            }

            mDeviceController.onDestroy();
        }

        Log.FuncOut(mLogTag, "onDestroy");
    }

    /**
     * The lowest write layer, which hands the already-encoded bytes and the command name used in
     * logs to the controller.
     */
    private boolean write(ControlDeviceSetting setting, byte[] data, int timeout, String commandName, int sleepTimeout) throws DeviceException {
        return mDeviceController.write(setting, data, timeout, commandName, sleepTimeout);
    }

    /**
     * 　コマンドを書き込む。デバイス側のタイムアウトは-1に設定する。
     *
     * @param setting コマンド実行先のデバイス設定
     * @param request コマンド
     * @param timeout
     * @return
     */
    public boolean write(ControlDeviceSetting setting, RequestDataBase request, int timeout) throws DeviceException {
        // Passes -1 as the device-side sleep timeout.
        return write(setting, request, timeout, -1);
    }

    /**
     * コマンドを書き込む
     *
     * @param setting        コマンド実行先のデバイス設定
     * @param request        コマンド
     * @param timeout
     * @param sleepTimeout デバイス側のタイムアウト
     * @return
     */
    public boolean write(ControlDeviceSetting setting, RequestDataBase request, int timeout, int sleepTimeout) throws DeviceException {
        Log.FuncIn(mLogTag, "write");
        if (mStatus != ManagerStatus.ACTIVE) {
            Log.FuncOut(mLogTag, "write", "mStatus=" + mStatus + ". ret=false");
            return false;
        }

        // The sequence is stored on the request before toCommand is called, so the encoded bytes
        // contain it. Requests that need no sequence leave mSequence unchanged.
        if (request.isNeedSequence()) {
            // 次のシーケンスを取得して、セットする
            mSequence = getNextSequence();
            request.setSequence(mSequence);
        }
        boolean ret = write(setting, request.toCommand(), timeout, request.getSimpleName(), sleepTimeout);
        Log.FuncOut(mLogTag, "write", ret);
        return ret;
    }

    /**
     * デバイスのバッファに残っているデータを読み捨てる
     *
     * @param setting
     * @throws DeviceException
     */
    public void clearBuffer(ControlDeviceSetting setting) throws DeviceException {
        Log.FuncIn(mLogTag, "clearBuffer");
        // Before ACTIVE there is nothing buffered to discard, so this only logs.
        if (mStatus != ManagerStatus.ACTIVE) {
            // stateがactive以前の状態では意味がないのでログをだすだけ
            Log.FuncOut(mLogTag, "clearBuffer", "mStatus=" + mStatus);
            return;
        }

        // バッファをクリアするためにread
        byte[] ret = mDeviceController.read(setting, 1);
        Log.dump(mLogTag, "clearBuffer read ret=", ret);
        Log.FuncOut(mLogTag, "clearBuffer");
    }

    /**
     * コマンドを書き込む
     *
     * @param setting コマンド実行先のデバイス設定
     * @param request コマンド
     * @return
     */
    public boolean write(ControlDeviceSetting setting, RequestDataBase request) throws DeviceException {
        Log.FuncIn(mLogTag, "write");
        // Checks ACTIVE itself, then goes through the three-argument write and the four-argument
        // write, so the call reaches the controller with timeout -1 and sleep timeout -1.
        if (mStatus != ManagerStatus.ACTIVE) {
            Log.FuncOut(mLogTag, "write", "mStatus=" + mStatus + ". ret=false");
            return false;
        }

        // タイムアウトは-1固定で呼び出す。
        // シーケンスが必要な場合はnextsequenceを利用する
        boolean ret = write(setting, request, -1);
        Log.FuncOut(mLogTag, "write", ret);
        return ret;
    }

    /**
     * 読み込み
     *
     * @param settings 設定情報。
     * @return 成功:コマンドデータ、失敗:null
     */
    public byte[] read(ControlDeviceSetting settings, int timeout) throws DeviceException {
        Log.FuncIn(mLogTag, "read");
        // Returns null when not ACTIVE, which the caller cannot tell apart from a null returned by
        // the controller.
        if (mStatus != ManagerStatus.ACTIVE) {
            Log.FuncOut(mLogTag, "read", "mStatus=" + mStatus + ". ret = null.");
            return null;
        }

        byte[] ret = mDeviceController.read(settings, timeout);
        Log.FuncOut(mLogTag, "read");
        return ret;

    }

    /**
     * 追加情報を取得する
     * 無いときは null を返す
     *
     * @param setting Device固定の情報
     * @param key     情報を識別するキー
     * @return 対応する値
     */
    public String getExtraInfo(ControlDeviceSetting setting, String key) throws DeviceException {
        Log.FuncIn(mLogTag, "getExtraInfo", "key=" + key);
        // getExtraInfo, cancelRead and updateSetting skip the status check and pass straight
        // through to the controller.
        String ret = mDeviceController.getExtraInfo(setting, key);
        Log.FuncOut(mLogTag, "getExtraInfo", "ret=" + ret);
        return ret;
    }

    /**
     * read に入って来て居たら中止する.
     *
     * @param setting 設定情報。この情報を使ってデバイスを識別する
     * @return 発行できたらtrue, 失敗時false
     */
    public boolean cancelRead(ControlDeviceSetting setting) throws DeviceException {
        Log.FuncIn(mLogTag, "cancelRead");
        boolean ret = mDeviceController.cancelRead(setting);
        Log.FuncOut(mLogTag, "cancelRead", ret);
        return ret;
    }

    /**
     * デバイスの設定を更新する
     *
     * @param settings 新しく設定する情報
     * @return true 成功時 false 失敗
     * @throws DeviceException
     */
    public boolean updateSetting(ControlDeviceSetting... settings) throws DeviceException {
        Log.FuncIn(mLogTag, "updateSetting");
        boolean ret = mDeviceController.updateSetting(settings);
        Log.FuncOut(mLogTag, "updateSetting", ret);
        return ret;
    }

    /**
     * 電文に使われるシーケンスをリセットする
     */
    public void clearSequence() {
        // Does nothing; the sequence is reset to 0 only inside init.
        Log.d(mLogTag, "clearSequence  NOP");
    }

    /**
     * 電文に使われる次のシーケンスを取得する
     * 現在値に1を足し、0xFFFFを超えたら0に戻す
     *
     * @return int
     * @throws DeviceException
     */
    protected int getNextSequence() throws DeviceException {
        // Works on a copy of mSequence and does not store the result; write stores it. For
        // example, 5 gives 6, and 0xFFFF gives 0x10000, which is over the limit and wraps to 0.
        int seq = mSequence;
        if (0xFFFF < ++seq) {
            seq = 0;
        }
        Log.d(mLogTag, "getNextSequence seq=" + seq);
        return seq;
    }

    /**
     * 電文に使われるシーケンスを取得する
     *
     * @return このクラスが持っているシーケンス
     */
    public int getSequence() {
        Log.d(mLogTag, "getSequence seq=" + mSequence);
        return mSequence;
    }

    /**
     * 電文に使われるシーケンスをセットする(何もしない)
     */
    public void setSequence(int seq) {
        // The argument is only logged, so this never changes mSequence.
        Log.d(mLogTag, "setSequence seq=" + seq + "  NOP");
    }

    /**
     * active(init→ok)の状態かどうかを返す
     * コンストラクトして何もやってないときはfalseを返す
     *
     * @return
     */
    public boolean isActive() {
        // Reports the controller's own state, not mStatus, so it can differ from the ACTIVE check
        // used by write and read.
        if (null == mDeviceController) {
            Log.d(mLogTag, "isActive ret=false");
            return false;
        }

        boolean ret = mDeviceController.isActive();
        Log.d(mLogTag, "isActive ret=" + ret);
        return ret;
    }


}
