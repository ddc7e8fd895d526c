package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

/**
 * 汎用デバイスに対して読み書きを行うデバイス制御の基底クラス
 */
public class DeviceController {

    private static final String TAG = DeviceController.class.getSimpleName();

    private final String mLogTag;

    /**
     * 呼び出し元のサービス名
     */
    protected String mCallerServiceName;

    /**
     * Stays NONE until setType is called.
     */
    protected ControlDeviceManager.DeviceType mType = ControlDeviceManager.DeviceType.NONE;

    /**
     * Contextクラス
     */
    protected final Context mContext;

    /**
     * コンストラクタ
     */
    public DeviceController(Context context, String callerServiceName) {
        this.mContext = context;
        // mCallerServiceName is not set here; it stays null until setCallerName is called.
        this.mLogTag = Log.createTag(TAG, callerServiceName, Log.TYPE_CALLER);
    }

    /**
     * ログに書き込むテキストを作成する
     *
     * @param text ログに書き込むテキスト
     * @return 変換後のテキスト
     */
    protected String createLog(String text) {
        // Returns the text unchanged; subclasses can override it to decorate log text.
        return text;
    }

    public void onCreate() throws DeviceException {


    }

    /**
     * コマンドを書き込む
     *
     * @param setting        コマンド実行先のデバイス設定
     * @param data           コマンド
     * @param executeTimeout タイムアウト
     * @param commandName    ログに使う文字列
     * @return コマンドがデバイスに送信できたらtrue, それ以外の場合false。
     */
    public boolean write(ControlDeviceSetting setting, byte[] data, int executeTimeout, String commandName) throws DeviceException {
        // Every default here reports failure or absence: false from write, init, term,
        // updateSetting, connect, disconnect, isActive and cancelRead, and null from read and
        // getExtraInfo. A manager holding a plain DeviceController therefore never passes init.
        return false;
    }

    /**
     * コマンドを書き込む
     *
     * @param setting                 コマンド実行先のデバイス設定
     * @param data                    コマンド
     * @param timeout                 タイムアウト
     * @param commandName             ログに使う文字列
     * @param sleepTimeoutAfterInMsec デバイス側のタイムアウト
     * @return コマンドがデバイスに送信できたらtrue, それ以外の場合false。
     */
    public boolean write(ControlDeviceSetting setting, byte[] data, int timeout, String commandName, int sleepTimeoutAfterInMsec) throws DeviceException {
        // The manager passes -1 here when no device-side sleep timeout is given.
        return false;
    }

    /**
     * 読み込む
     *
     * @param settings      読み込み先のデバイス設定
     * @param executeTimeDs タイムアウト
     * @return 読み込んだデータ
     */
    public byte[] read(ControlDeviceSetting settings, int executeTimeDs) throws DeviceException {
        return null;
    }

    public boolean init(ControlDeviceSetting... setting) throws DeviceException {
        return false;
    }

    public boolean term() throws DeviceException {
        return false;
    }

    public void onDestroy() throws DeviceException {

    }

    public boolean updateSetting(ControlDeviceSetting... settings) throws DeviceException {
        return false;
    }

    public boolean connect() {
        return false;
    }

    public boolean disconnect() {
        return false;
    }

    /**
     * このデバイスコントローラーが制御している先のデバイス種類を取得する
     *
     * @return
     */
    public ControlDeviceManager.DeviceType getType() {
        return mType;
    }

    /**
     * このデバイスコントローラーが制御している先のデバイス種類を設定する
     *
     * @param type
     */
    public void setType(ControlDeviceManager.DeviceType type) {
        mType = type;
    }

    /**
     * 現在使用中か（Init→okが呼ばれた。そして使用後に呼ばれるtermが呼ばれていない状態の時）
     *
     * @return true 使用中 false　未使用
     */
    public boolean isActive() {
        // The default false makes the manager's isActive false as well.
        return false;
    }

    /**
     * 呼び出し元のサービス名を設定する
     *
     * @param callerName
     */
    public void setCallerName(String callerName) {
        this.mCallerServiceName = callerName;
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
        return null;
    }

    /**
     * readが実行中であればそれを止めるように命令する
     *
     * @param setting 止めたいデバイスの情報
     * @return 停止命令をだせたか否か success → true   fail → false
     */
    public boolean cancelRead(ControlDeviceSetting setting) throws DeviceException {
        return false;
    }

}
