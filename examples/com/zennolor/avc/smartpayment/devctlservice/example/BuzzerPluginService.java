/*
 * Runs a one-shot device session on a worker thread each time the service is started. The session
 * initialises the controller made in onCreate, sounds the buzzer and reads its reply, then
 * requests model, serial number and PF version and prints them before calling term. onCreate must
 * run first, because it builds the whitelists and creates mDevice, which work() uses. isWorking
 * lets a caller poll until the worker thread ends. A DeviceException is caught, then logged and
 * printed rather than rethrown.
 */
package com.zennolor.avc.smartpayment.devctlservice.example;

import android.content.Intent;
import android.os.IBinder;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.PluginServiceBase;
import com.zennolor.avc.smartpayment.devctlservice.share.device.ControlDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DarwinDeviceSetting;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DeviceException;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestBuzzerOn;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseBuzzerOn;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseDarwinDeviceInfo;
import com.zennolor.avc.smartpayment.devctlservice.share.device.utils.DarwinDeviceInfoConfig;
import com.zennolor.avc.smartpayment.devctlservice.share.device.utils.DarwinDeviceInfoUtils;

/**
 * A plugin service that uses the library: it sounds the buzzer and reads the device information
 * through the Darwin device.
 */
public class BuzzerPluginService extends PluginServiceBase {
	private static final String TAG = BuzzerPluginService.class.getSimpleName();

	private ControlDeviceManager mDevice;
	private Thread mWorker;

	public BuzzerPluginService() {
		super(TAG);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only ever started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		buildWhitelists(this);
		// mDeviceManager is inherited from PluginServiceBase. One controller is created per
		// service instance and shared by every worker thread this service starts.
		mDevice = mDeviceManager.createDeviceController(this, ControlDeviceManager.DeviceType.DARWIN, TAG);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command spawns a new thread and overwrites mWorker, so isWorking reflects
		// only the most recent worker.
		mWorker = new Thread(this::work);
		mWorker.start();
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isWorking() {
		return mWorker != null && mWorker.isAlive();
	}

	private void work() {
		DarwinDeviceSetting setting = DarwinDeviceSetting.createInstance("PAYMENT", "2,11.02", DarwinDeviceSetting.UseType.PAYMENT);
		try {
			// init must succeed before any write or read; on false the worker returns without
			// using the device further.
			if (!mDevice.init(setting)) {
				System.out.println("init failed");
				return;
			}
			RequestBuzzerOn buzzer = new RequestBuzzerOn(RequestBuzzerOn.BuzzerONVolume.VOLUME_DEFAULT, false, 2);
			// The read on the same setting that follows returns the reply to this write; both
			// calls pass 1000 as their timeout argument.
			mDevice.write(setting, buzzer, 1000);
			ResponseBuzzerOn buzzerResult = new ResponseBuzzerOn();
			// inputDeviceResult checks the read frame and fills the device and UPOS codes that are
			// printed next, so a failure line still shows why.
			boolean sounded = buzzerResult.inputDeviceResult(mDevice.read(setting, 1000));
			System.out.println("buzzer: " + (sounded ? "sounded" : "failed") + " (device=" + buzzerResult.getDevice() + ", upos=" + buzzerResult.getUpos() + ")");

			DarwinDeviceInfoConfig config = new DarwinDeviceInfoConfig().needModelAndSno().needPFVersion();
			// The config chains the items requestDeviceInfo asks the device for: here the model,
			// the serial number and the PF version.
			ResponseDarwinDeviceInfo info = DarwinDeviceInfoUtils.requestDeviceInfo(config, mDevice, 1000);
			System.out.println("device information: upos=" + info.getUpos() + " product=" + info.getProduct()
					+ " serial=" + info.getSerial() + " IPL version=" + info.getIPLVersion()
					+ " PF version=" + info.getPFVersion() + " PF model=" + info.getPFModel());

			mDevice.term();
		} catch (DeviceException e) {
			Log.e(TAG, "work failed. " + e.toLog());
			System.out.println("device error: " + e.toLog());
		}
	}
}
