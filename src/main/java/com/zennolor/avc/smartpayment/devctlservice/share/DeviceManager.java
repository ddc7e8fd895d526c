/*
 * Keeps one process-wide slot for the current ControlDeviceManager. createDeviceController builds
 * a Darwin or I2C implementation, runs its onCreate and stores it. getDevice returns whatever is
 * stored. destroyDeviceController runs onDestroy and empties the slot.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.device.ControlDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DarwinDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DeviceException;
import com.zennolor.avc.smartpayment.devctlservice.share.device.I2CDeviceManager;

/**
 * The helper class of ControlDeviceManager.
 *
 */
public class DeviceManager {

	private static final String TAG = DeviceManager.class.getSimpleName();

	private static DeviceManager sInstance;
	private ControlDeviceManager mDevice;

	static {
		// The instance is created eagerly when the class loads, so getInstance never returns null.
		sInstance = new DeviceManager();
	}

	private DeviceManager() {
	}

	/**
	 * DeviceManager のインスタンスを取得します。
	 * @return DeviceManager のインスタンス。
	 */
	public static DeviceManager getInstance() {
		return sInstance;
	}

	/**
	 * デバイス操作インターフェースのインスタンスを作成します。
	 * @param context サービスまたはアプリケーションのContext。
	 * @param deviceType デバイスの種類。
	 * @param callerName 呼び出し名。
	 * @return 作成したインスタンス。不正なデバイスの種類の場合は null。
	 */
	public ControlDeviceManager createDeviceController(Context context, ControlDeviceManager.DeviceType deviceType, String callerName) {
		// A null deviceType throws NullPointerException at this switch. An unlisted type returns
		// null and leaves any stored device untouched.
		switch (deviceType) {
		case DARWIN:
			this.mDevice = new DarwinDeviceManager(context, callerName);
			break;
		case I2C:
			this.mDevice = new I2CDeviceManager(context, callerName);
			break;
		default:
			return null;
		}

		// A failing onCreate is logged and swallowed, so the caller still gets the instance. A
		// non-null result is therefore no proof that creation succeeded.
		if (this.mDevice != null) {
			try {
				this.mDevice.onCreate();
			} catch (DeviceException ex) {
				ex.printStackTraceActual();
				Log.w(TAG, "createDeviceController failed. but continue process.");
			}
		}
		return this.mDevice;
	}

	/**
	 * 生成済みのデバイス操作インターフェースのインスタンスを取得します。
	 * @return 生成済みの場合はインスタンス。未生成の場合は null。
	 */
	public ControlDeviceManager getDevice() {
		return this.mDevice;
	}

	/**
	 * デバイス操作インターフェースのインスタンスの終了処理を行います。
	 */
	public void destroyDeviceController() {
		if (this.mDevice != null) {
			try {
				this.mDevice.onDestroy();
			} catch (DeviceException ex) {
				ex.printStackTraceActual();
				Log.w(TAG, "destroyDeviceController failed. but continue process.");
			}
			// The slot is cleared even when onDestroy throws, so getDevice returns null afterwards
			// and a second call does nothing.
			this.mDevice = null;
		}
	}
}
