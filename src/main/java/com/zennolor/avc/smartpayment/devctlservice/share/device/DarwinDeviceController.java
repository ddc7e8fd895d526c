/*
 * Drives devices through a bound remote access-controller service. init binds the service,
 * blocking until the connection callback or a timeout. It then registers each setting with
 * initialize and passes in a listener that records tamper events. write, read and cancelRead
 * forward to the service only for settings already registered, and term cancels and terminates
 * them. A nested wake-up manager wraps each read and write with startAccess and a delayed
 * endAccess on a fixed wake-up setting. If any setting given to init has the payment use type,
 * access is instead started once at init and ended at term. Calls are expected in the order
 * onCreate, init off the main thread, device I/O, term, onDestroy.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessListener;
import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Controls devices through the bound IDarwinAccessController service. Settings are registered by
 * init and updateSetting and dropped by term; read, write and cancelRead accept only registered
 * settings.
 */
public class DarwinDeviceController extends DeviceController {
	private static final String TAG = DarwinDeviceController.class.getSimpleName();
	/**
	 * Per-caller tag built from the class name and the caller name, so log lines from several
	 * callers can be told apart.
	 */
	private final String mLogTag;

	/**
	 * Registered-settings list shared by init, term, updateSetting and the I/O methods; every
	 * operation takes mSettingListObj, so it can be used from several threads.
	 */
	public static class DarwinDeviceSettingManager {
		private final Object mSettingListObj = new Object();
		private final ArrayList<DarwinDeviceSetting> mSettingList = new ArrayList<DarwinDeviceSetting>();

		public DarwinDeviceSettingManager() {
		}

		/**
		 * Returns a snapshot, so init and term can iterate and call the service without holding
		 * the lock while updateSetting changes the live list.
		 */
		public ArrayList<DarwinDeviceSetting> copy() {
			synchronized (mSettingListObj) {
				return new ArrayList<DarwinDeviceSetting>(mSettingList);
			}
		}

		public void clear() {
			synchronized (mSettingListObj) {
				mSettingList.clear();
			}
		}

		public void addAll(ArrayList<DarwinDeviceSetting> list) {
			synchronized (mSettingListObj) {
				mSettingList.addAll(list);
			}
		}

		/**
		 * Membership uses ArrayList.contains, i.e. the equals of the setting type.
		 */
		public boolean contains(ControlDeviceSetting setting) {
			synchronized (mSettingListObj) {
				return mSettingList.contains(setting);
			}
		}

		/**
		 * Does not check for duplicates; updateSetting calls contains first so a setting is added
		 * at most once there.
		 */
		public boolean add(DarwinDeviceSetting setting) {
			synchronized (mSettingListObj) {
				return mSettingList.add(setting);
			}
		}

		public boolean remove(ControlDeviceSetting setting) {
			synchronized (mSettingListObj) {
				return mSettingList.remove(setting);
			}
		}

		/**
		 * True only if every argument is a DarwinDeviceSetting already registered; a null array
		 * gives false, an empty array gives true, and a null element fails instanceof and gives
		 * false. A single null setting from the I/O methods arrives as a one-element array holding
		 * null, so it is rejected here. Passing this check is what makes the callers' later cast
		 * succeed.
		 */
		public boolean containsSettingList(ControlDeviceSetting... settings) {
			synchronized (mSettingListObj) {
				if (settings == null) {
					return false;
				}
				for (ControlDeviceSetting setting : settings) {
					if (!(setting instanceof DarwinDeviceSetting)) {
						return false;
					}
					if (!mSettingList.contains(setting)) {
						return false;
					}
				}
				return true;
			}
		}

	}

	/**
	 * Converts the varargs to a list in input order, or null if the array is null or any element
	 * (including null) is not a DarwinDeviceSetting, so one bad element rejects the whole call. An
	 * empty array yields an empty list.
	 */
	private ArrayList<DarwinDeviceSetting> convertDarwinDeviceSettingList(ControlDeviceSetting... inputSettings) {
		if (inputSettings == null) {
			return null;
		}

		ArrayList<DarwinDeviceSetting> tempList = new ArrayList<DarwinDeviceSetting>();
		for (ControlDeviceSetting inputSetting : inputSettings) {
			if (!(inputSetting instanceof DarwinDeviceSetting)) {
				Log.d(mLogTag, "convertDarwinDeviceSettingList inputSetting is invalid");
				return null;
			}
			tempList.add((DarwinDeviceSetting) inputSetting);
		}
		return tempList;
	}

	/**
	 * Settings currently initialized with the service; read, write and cancelRead refuse anything
	 * not in it.
	 */
	private final DarwinDeviceSettingManager mDarwinDeviceSettingManager;

	/**
	 * Only stored and returned by the accessors below; nothing else in this class uses it.
	 */
	private DarwinDeviceManager mManager;

	@Override
	public void onCreate() throws DeviceException {

		Log.FuncIn(mLogTag, "onCreate");

		// The wake-up manager's onCreate only logs.
		mDarwinWakeupManager.onCreate();

		Log.FuncOut(mLogTag, "onCreate");
	}

	@Override
	public void onDestroy() throws DeviceException {
		Log.FuncIn(mLogTag, "onDestroy");
		// Drops any pending delayed endAccess before the binding is released.
		mDarwinWakeupManager.onDestroy();

		// The binding outlives a service death that cleared mIDarwinAccessController, so it is
		// released here as well.
		if (mServiceBound) {
			Log.d(mLogTag, "onDestroy. call unbindService IDarwinAccessController");
			mContext.unbindService(mConnection);
			mServiceBound = false;

			// With the reference cleared, later service calls fail with a DeviceException instead
			// of using the old proxy.
			mIDarwinAccessController = null;
		} else {
			Log.d(mLogTag, "onDestroy. service is not bound. so not need to call unbindService IDarwinAccessController");
		}
		Log.FuncOut(mLogTag, "onDestroy");
	}

	/**
	 * Milliseconds, as used by Object.wait and SystemClock.elapsedRealtime in initService; 5000 is
	 * five seconds.
	 */
	private final static long DEFAULT_BIND_TIMEOUT = 5000;

	@Override
	public boolean init(ControlDeviceSetting... settings) throws DeviceException {
		return init(DEFAULT_BIND_TIMEOUT, settings);
	}

	/**
	 * Steps in order: forget old settings, validate the new ones (each must be a
	 * DarwinDeviceSetting and available, else false), register them, bind the service, initialize
	 * each, then start the wake-up manager. Exceptions from initService, initDarwin or onInit
	 * propagate as DeviceException.
	 */
	private boolean init(long timeout, ControlDeviceSetting... settings) throws DeviceException {
		Log.FuncIn(mLogTag, "init");
		mDarwinDeviceSettingManager.clear();

		ArrayList<DarwinDeviceSetting> retList = convertDarwinDeviceSettingList(settings);
		if (retList == null) {
			Log.FuncOutWhErr(mLogTag, "init", "addAllFromSettings failed. ret=false");
			return false;
		}

		for (DarwinDeviceSetting darwinSetting : retList) {
			if (!darwinSetting.available()) {
				Log.FuncOutWhErr(mLogTag, "init", darwinSetting + " is not available.");
				return false;
			}
		}

		mDarwinDeviceSettingManager.addAll(retList);

		boolean ret = initService(timeout);
		if (ret == false) {
			Log.FuncOutWhErr(mLogTag, "init", "initSerivce failed. ret=false");
			return false;
		}

		// One snapshot feeds both initDarwin and onInit, so the wake-up manager sees the same
		// settings that were initialized.
		ArrayList<DarwinDeviceSetting> curList = mDarwinDeviceSettingManager.copy();
		initDarwin(curList);

		// Runs after initDarwin, so the wake-up setting is registered and access possibly started
		// only once the caller's settings are initialized.
		mDarwinWakeupManager.onInit(curList);

		Log.FuncOut(mLogTag, "init", true);
		return true;
	}

	@Override
	public boolean term() throws DeviceException {
		Log.FuncIn(mLogTag, "term");

		// The termDarwin failure is held back so the list is still cleared and the wake-up manager
		// still ends access; it is rethrown at the end.
		DeviceException except = null;
		try {
			ArrayList<DarwinDeviceSetting> curList = mDarwinDeviceSettingManager.copy();
			termDarwin(curList);
		} catch (DeviceException e) {
			except = e;
		}

		mDarwinDeviceSettingManager.clear();

		mDarwinWakeupManager.onTerm();

		if (except != null) {
			Log.FuncOutWhErr(mLogTag, "term", "throw " + except.toLog());
			throw except;
		}

		Log.FuncOut(mLogTag, "term", true);
		return true;
	}

	@Override
	public boolean write(ControlDeviceSetting setting, byte[] buffer, int timeout, String name) throws DeviceException {
		// A darwinTimeout of -1 makes callWrite choose the plain write call.
		return write(setting, buffer, timeout, name, -1);
	}

	@Override
	public boolean write(ControlDeviceSetting setting, byte[] buffer, int timeout, String name, int darwinTimeout) throws DeviceException {
		// Returns false for a null buffer or an unregistered setting, throws if the service is not
		// connected, and otherwise returns the service's result, false being logged as a timeout.
		Log.FuncIn(mLogTag, "write", "timeout=" + timeout);
		if (buffer == null) {
			Log.FuncOutWhErr(mLogTag, "write", "buffer=null ret=false");
			return false;
		}

		if (mDarwinDeviceSettingManager.containsSettingList(setting) == false) {
			Log.FuncOutWhErr(mLogTag, "write", "setting is invalid ret=false");
			return false;
		}

		// Safe because containsSettingList has just checked instanceof.
		DarwinDeviceSetting darwinSetting = (DarwinDeviceSetting) setting;

		// The volatile field is read once, so a disconnect callback between the check and the call
		// cannot turn it null mid-method.
		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "write", "mIDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("mIDarwinAccessController is null"));
		}

		Log.dump(mLogTag, "write name = " + name + " buffer=", buffer);
		boolean ret = false;
		try {
			mDarwinWakeupManager.onWriteBefore(darwinSetting);

			ret = callWrite(service, darwinSetting, buffer, timeout, darwinTimeout);

			if (ret == false) {
				Log.FuncOutWhErr(mLogTag, "write", "timeout ret=false");
				return false;
			}

		} finally {
			mDarwinWakeupManager.onWriteAfter(darwinSetting);
		}

		Log.FuncOut(mLogTag, "write", ret);
		return ret;
	}

	@Override
	public byte[] read(ControlDeviceSetting setting, int timeout) throws DeviceException {
		// An unregistered setting returns null, while a null from the service is turned into a
		// one-byte array holding 0, so the caller can tell the two cases apart.
		Log.FuncIn(mLogTag, "read", "timeout=" + timeout);

		if (mDarwinDeviceSettingManager.containsSettingList(setting) == false) {
			Log.FuncOutWhErr(mLogTag, "read", "setting is invalid");
			return null;
		}
		DarwinDeviceSetting darwinSetting = (DarwinDeviceSetting) setting;

		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "read", "IDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("IDarwinAccessController is null"));
		}
		byte[] result = null;
		try {
			mDarwinWakeupManager.onReadBefore(darwinSetting);

			result = callRead(service, darwinSetting, timeout);

			if (result == null) {
				Log.FuncOutWhErr(mLogTag, "read", "timeout. ret=null.");
				// For example, a service read that gives null here reaches the caller as an array
				// of length 1 whose only byte is 0.
				result = new byte[1];
				result[0] = 0;
				return result;
			}
			// Only non-null responses are passed to the Darwin error check.
			DarwinResponseChecker.checkIfDarwinError(result);

		} finally {
			mDarwinWakeupManager.onReadAfter(darwinSetting);
		}

		Log.dump(mLogTag, "read[OUT] ret=", result);
		return result;
	}

	@Override
	public boolean updateSetting(ControlDeviceSetting... settings) throws DeviceException {
		// Unlike init this does not bind the service, so it needs an earlier successful init. Only
		// the listed settings are examined. Example: with A registered and now unavailable and B
		// unregistered and available, A is cancelled, terminated and removed and B is initialized
		// and added. If a service call throws mid-loop, the changes already made stay.
		Log.FuncIn(mLogTag, "updateSetting");

		ArrayList<DarwinDeviceSetting> retList = convertDarwinDeviceSettingList(settings);
		if (retList == null) {
			Log.FuncOutWhErr(mLogTag, "updateSetting", "settings is invalid ret=false");
			return false;
		}

		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "updateSetting", "mIDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("mIDarwinAccessController is null"));
		}

		// An available setting is registered with the service, an unavailable one is released.
		for (DarwinDeviceSetting darwinSetting : retList) {
			boolean registered = mDarwinDeviceSettingManager.contains(darwinSetting);
			if (darwinSetting.available() && !registered) {
				// initialize comes before add, so a RemoteException leaves the setting
				// unregistered.
				callInitialize(service, darwinSetting, mDarwinAccessListener);
				mDarwinDeviceSettingManager.add(darwinSetting);
			} else if (!darwinSetting.available() && registered) {
				callCancelRead(service, darwinSetting);
				callTerminate(service, darwinSetting);
				// Removed only after terminate succeeds; if terminate throws, the setting stays
				// registered.
				mDarwinDeviceSettingManager.remove(darwinSetting);
			}
		}

		Log.FuncOut(mLogTag, "updateSetting", true);
		return true;
	}

	@Override
	public String getExtraInfo(ControlDeviceSetting setting, String key) throws DeviceException {
		String ret = null;
		if (DarwinDefine.KEY_TAMPER_DETECTED.equals(key)) {
			ret = String.valueOf(mTamperDetected);
		} else if (DarwinDefine.KEY_CHECK_HEALTH.equals(key)) {
			ret = DarwinDefine.VALUE_TRUE;
		} else if (DarwinDefine.KEY_SERVICE_ALIVE.equals(key)) {
			if (mIDarwinAccessController != null) {
				ret = DarwinDefine.VALUE_TRUE;
			}
		} else {
			Log.w(mLogTag, "getExtraInfo  key is invalid");
		}
		Log.d(mLogTag, "getExtraInfo  key=" + key + ". ret=" + ret);
		return ret;
	}

	@Override
	public boolean cancelRead(ControlDeviceSetting setting) throws DeviceException {
		Log.FuncIn(mLogTag, "cancelRead");

		if (mDarwinDeviceSettingManager.containsSettingList(setting) == false) {
			Log.FuncOutWhErr(mLogTag, "cancelRead", "setting is invalid ret=false");
			return false;
		}
		DarwinDeviceSetting darwinSetting = (DarwinDeviceSetting) setting;
		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "cancelRead", "mIDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("mIDarwinAccessController is null"));
		}

		callCancelRead(service, darwinSetting);

		Log.FuncOut(mLogTag, "cancelRead", true);
		return true;

	}

	/**
	 * Set by onServiceConnected and cleared by onServiceDisconnected and onDestroy; volatile
	 * because those callbacks and the callers run on different threads.
	 */
	private volatile IDarwinAccessController mIDarwinAccessController;
	/**
	 * Tracks whether bindService succeeded, separately from whether a connection currently exists,
	 * so onDestroy unbinds even after a disconnect.
	 */
	private volatile boolean mServiceBound;
	private final DarwinWakeupManager mDarwinWakeupManager;

	/**
	 * initService waits on this monitor and onServiceConnected notifies it.
	 */
	private final Object mWaitingObj = new Object();

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(mLogTag, "onServiceDisconnected. clear mIDarwinAccessController");
			mIDarwinAccessController = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(mLogTag, "onServiceConnected. set mIDarwinAccessController");
			mIDarwinAccessController = IDarwinAccessController.Stub.asInterface(service);

			// initService holds this lock from bindService until wait releases it, so the notify
			// cannot run before the wait begins and be missed.
			synchronized (mWaitingObj) {
				mWaitingObj.notifyAll();
			}

		}
	};

	private boolean initService(long timeout) throws DeviceException {
		Log.FuncIn(mLogTag, "initService");

		// Connection callbacks from bindService arrive on the main thread, so waiting there would
		// block onServiceConnected until the timeout; such a call returns false at once.
		if (Thread.currentThread().getId() == mContext.getMainLooper().getThread().getId()) {
			Log.FuncOutWhErr(mLogTag, "initService", "called on MaintThread. ret=false");
			return false;
		}

		// A live connection is reused, so repeated init calls bind at most once while connected.
		if (mIDarwinAccessController != null) {
			Log.FuncOut(mLogTag, "initService", "mIDarwinAccessController is already set and not need to call bindService IDarwinAccessController again.");
			return true;
		}

		boolean ret = false;
		synchronized (mWaitingObj) {
			Intent intent = new Intent(DarwinDefine.SERVICE_ACTION);
			intent.setPackage(DarwinDefine.PACKAGE_NAME);
			ret = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

			Log.d(mLogTag, "initService. call bindService IDarwinAccessController ret=" + ret);
			if (ret == false) {
				Log.FuncOutWhErr(mLogTag, "initService", "bindService failed. ret=false");
				return false;
			}
			mServiceBound = true;

			try {
				long start = SystemClock.elapsedRealtime();

				// wait returns on notify, on timeout, or spuriously; the elapsed time below
				// decides which case applies.
				mWaitingObj.wait(timeout);

				long end = SystemClock.elapsedRealtime();
				// With timeout 5000, waking after 5000 ms or more unbinds and throws a
				// TimeoutException wrapped in DeviceException; waking after 120 ms falls through
				// to check the field.
				if (end - start >= timeout) {
					mContext.unbindService(mConnection);
					mServiceBound = false;

					Log.FuncOutWhErr(mLogTag, "initService", "timeout occurs");
					throw new DeviceException(new TimeoutException("bindService IDarwinAccessController"));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The result comes from the field, not from the wakeup, so a wake before the connection
		// arrives returns false while the binding stays in place.
		ret = (mIDarwinAccessController != null);
		Log.FuncOut(mLogTag, "initService", ret);
		return ret;
	}

	/**
	 * Both managers are built here; the wake-up manager's Handler is tied to the looper of the
	 * thread running this constructor.
	 */
	public DarwinDeviceController(Context context, String callerName) {
		super(context, callerName);

		mType = ControlDeviceManager.DeviceType.DARWIN;
		mLogTag = Log.createTag(TAG, callerName, Log.TYPE_CALLER);
		mDarwinWakeupManager = new DarwinWakeupManager(callerName);
		mDarwinDeviceSettingManager = new DarwinDeviceSettingManager();
	}

	/**
	 * An empty list returns without needing the service; otherwise each setting is initialized
	 * with the shared access listener, and the first RemoteException stops the loop.
	 */
	private void initDarwin(ArrayList<DarwinDeviceSetting> settingList) throws DeviceException {
		Log.FuncIn(mLogTag, "initDarwin");

		if (settingList.isEmpty()) {
			Log.FuncOutWhErr(mLogTag, "initDarwin", "settingList is empty. so threre is nothing to do.");
			return;
		}

		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "initDarwin", "IDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("IDarwinAccessController is null"));
		}

		for (DarwinDeviceSetting darwinSetting : settingList) {
			callInitialize(service, darwinSetting, mDarwinAccessListener);
		}

		Log.FuncOut(mLogTag, "initDarwin");
	}

	/**
	 * Every setting gets cancelRead and terminate even if an earlier one fails; the last failure
	 * is rethrown after the loop.
	 */
	private void termDarwin(ArrayList<DarwinDeviceSetting> settingList) throws DeviceException {
		Log.FuncIn(mLogTag, "termDarwin");

		if (settingList.isEmpty()) {
			Log.FuncOutWhErr(mLogTag, "termDarwin", "settingList is empty. so threre is nothing to do.");
			return;
		}

		IDarwinAccessController service = mIDarwinAccessController;
		if (service == null) {
			Log.FuncOutWhErr(mLogTag, "termDarwin", "IDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("IDarwinAccessController is null"));
		}

		DeviceException except = null;
		for (DarwinDeviceSetting darwinSetting : settingList) {
			try {
				callCancelRead(service, darwinSetting);
				callTerminate(service, darwinSetting);
			} catch (DeviceException e) {
				e.printStackTraceActual();
				except = e;
			}
		}

		if (except != null) {
			Log.FuncOutWhErr(mLogTag, "termDarwin", "throw " + except.toLog());
			throw except;
		}

		Log.FuncOut(mLogTag, "termDarwin");
	}

	/**
	 * The call helpers each log around one service method and wrap its RemoteException in a
	 * DeviceException.
	 */
	private void callInitialize(IDarwinAccessController service, DarwinDeviceSetting setting, IDarwinAccessListener listener) throws DeviceException {

		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.initialize", "setting=" + setting);
		try {
			service.initialize(setting.binder(), setting.filter(), listener);
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.initialize RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.initialize");

	}

	private void callTerminate(IDarwinAccessController service, DarwinDeviceSetting setting) throws DeviceException {

		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.terminate", "setting=" + setting);
		try {
			service.terminate(setting.binder());
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.terminate RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.terminate");

	}

	/**
	 * Called with the wake-up setting's binder by the wake-up manager.
	 */
	private void callStartAccess(IDarwinAccessController service, Binder binder) throws DeviceException {

		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.startAccess");
		try {
			service.startAccess(binder);
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.startAccess RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.startAccess");

	}

	private void callEndAccess(IDarwinAccessController service, Binder binder) throws DeviceException {
		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.endAccess");
		try {
			service.endAccess(binder);
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.endAccess RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.endAccess");

	}

	/**
	 * Returns the service's result unchanged, which may be null.
	 */
	private byte[] callRead(IDarwinAccessController service, DarwinDeviceSetting setting, int timeout) throws DeviceException {
		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.read", "setting=" + setting);
		byte[] result;
		try {
			result = service.read(setting.binder(), timeout);
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.read RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.read");
		return result;

	}

	private boolean callWrite(IDarwinAccessController service, DarwinDeviceSetting setting, byte[] buffer, int timeout, int darwinTimeout)
			throws DeviceException {
		Log.CallBefore(this.mLogTag, "call IDarwinAccessController.write", "setting=" + setting);
		boolean result;
		try {
			// A positive darwinTimeout selects writeWithDarwinTimeoutParam; 0 or a negative value
			// such as the -1 default selects plain write.
			if (darwinTimeout > 0) {
				result = service.writeWithDarwinTimeoutParam(setting.binder(), buffer, timeout, darwinTimeout);
			} else {
				result = service.write(setting.binder(), buffer, timeout);
			}
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.write RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.write", result);
		return result;
	}

	private void callCancelRead(IDarwinAccessController service, DarwinDeviceSetting setting) throws DeviceException {
		Log.CallBefore(mLogTag, "call IDarwinAccessController.cancelRead", "setting=" + setting);
		try {
			service.cancelRead(setting.binder());
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.cancelRead RemoteException occured");
			throw new DeviceException(e);
		}
		Log.CallAfter(this.mLogTag, "call IDarwinAccessController.cancelRead");
	}

	private int callGetNextSequence(IDarwinAccessController service) throws DeviceException {
		// Checks for null itself because getNextSequence passes the field directly rather than a
		// checked local.
		if (service == null) {
			Log.e(this.mLogTag, "call IDarwinAccessController.getNextSequenceNo IDarwinAccessController is null");
			throw new DeviceException(new IllegalStateException("IDarwinAccessController is null"));
		}
		try {
			return service.getNextSequenceNo();
		} catch (RemoteException e) {
			Log.e(this.mLogTag, "call IDarwinAccessController.getNextSequenceNo RemoteException occured");
			throw new DeviceException(e);
		}
	}

	/**
	 * Inner class that uses the outer service field and the outer initDarwin and termDarwin to
	 * keep the device awake around I/O.
	 */
	public class DarwinWakeupManager {
		private final String mLogTag;

		/**
		 * Delayed endAccess runnables run on the looper of the thread that created this manager.
		 */
		private final Handler mHandler = new Handler();
		/**
		 * Guards mEndAccessDelayedCaller so startAccess, rescheduling and the delayed callback do
		 * not interleave.
		 */
		private final Object mLockObj = new Object();

		private Runnable mEndAccessDelayedCaller;
		/**
		 * Fixed setting whose binder carries startAccess and endAccess; it is initialized in
		 * onInit and terminated in onTerm but never added to the registered list, so read and
		 * write reject it.
		 */
		private final DarwinDeviceSetting mWakeUpSetting;

		/**
		 * PAYMENT if any setting given to onInit is PAYMENT, else OTHER; it is null before the
		 * first onInit, which the I/O hooks treat as not PAYMENT. Volatile because the hooks read
		 * it without the lock.
		 */
		private volatile DarwinDeviceSetting.UseType mUseType;

		public DarwinWakeupManager(String callerName) {
			mWakeUpSetting = DarwinDeviceSetting.createInstance("WAKEUP_SETTING", "4,00.01", DarwinDeviceSetting.UseType.OTHER);
			mLogTag = Log.createTag(DarwinWakeupManager.class.getSimpleName(), callerName, Log.TYPE_CALLER);
		}

		public void onCreate() throws DeviceException {
			Log.FuncIn(mLogTag, "onCreate");
			Log.FuncOut(mLogTag, "onCreate");
		}

		public void onInit(ArrayList<DarwinDeviceSetting> settingList) throws DeviceException {
			Log.FuncIn(mLogTag, "onInit");

			synchronized (mLockObj) {
				// Cancels an endAccess still pending from a previous cycle so it cannot end the
				// access about to start.
				removeEndAccessDelayedCaller("onInit");
			}
			ArrayList<DarwinDeviceSetting> tempList = new ArrayList<DarwinDeviceSetting>();
			tempList.add(mWakeUpSetting);
			initDarwin(tempList);

			mUseType = DarwinDeviceSetting.UseType.OTHER;
			// Example: settings of types OTHER and PAYMENT give PAYMENT, so startAccess runs once
			// here and the four I/O hooks do nothing.
			for (DarwinDeviceSetting darwinSetting : settingList) {
				if (darwinSetting.useType() == DarwinDeviceSetting.UseType.PAYMENT) {
					mUseType = DarwinDeviceSetting.UseType.PAYMENT;
					break;
				}
			}
			if (mUseType == DarwinDeviceSetting.UseType.PAYMENT) {
				Log.v(mLogTag, "onInit UseType=" + mUseType + ". so call startAccess");
				startAccess();
			} else {
				Log.v(mLogTag, "onInit UseType=" + mUseType + ". so do not call startAccess");
			}

			Log.FuncOut(mLogTag, "onInit", "UseType=" + mUseType);
		}

		public void onWriteBefore(DarwinDeviceSetting darwinSetting) throws DeviceException {
			if (mUseType != DarwinDeviceSetting.UseType.PAYMENT) {
				Log.v(mLogTag, "onWriteBefore  UseType=" + mUseType + ". so need to call startAccess");
				startAccess();
			}
		}

		public void onWriteAfter(DarwinDeviceSetting darwinSetting) throws DeviceException {
			if (mUseType != DarwinDeviceSetting.UseType.PAYMENT) {
				Log.v(mLogTag, "onWriteAfter  UseType=" + mUseType + ". so need to call endAccessDelayed");
				// Delay in milliseconds from the setting; a value of 0 or less ends access
				// immediately.
				endAccessDelayed(darwinSetting.getSleepTimeoutAfterWriting());
			}
		}

		public void onReadBefore(DarwinDeviceSetting darwinSetting) throws DeviceException {
			if (mUseType != DarwinDeviceSetting.UseType.PAYMENT) {
				Log.v(mLogTag, "onReadBefore  UseType=" + mUseType + ". so need to call startAccess");
				startAccess();
			}
		}

		public void onReadAfter(DarwinDeviceSetting darwinSetting) throws DeviceException {
			if (mUseType != DarwinDeviceSetting.UseType.PAYMENT) {
				Log.v(mLogTag, "onReadAfter  UseType=" + mUseType + ". so need to call endAccessDelayed");
				endAccessDelayed(darwinSetting.getSleepTimeoutAfterReading());
			}
		}

		public void onTerm() throws DeviceException {
			Log.FuncIn(mLogTag, "onTerm");
			// A delay of 0 ends access at once and drops any pending callback, in the PAYMENT case
			// too.
			endAccessDelayed(0);
			ArrayList<DarwinDeviceSetting> tempList = new ArrayList<DarwinDeviceSetting>();
			tempList.add(mWakeUpSetting);
			termDarwin(tempList);
			Log.FuncOut(mLogTag, "onTerm");
		}

		public void onDestroy() {
			Log.FuncIn(mLogTag, "onDestroy");

			// Only cancels a pending callback; no endAccess is sent.
			removeEndAccessDelayedCaller("onDestroy");

			Log.FuncOut(mLogTag, "onDestroy");
		}

		/**
		 * Returns quietly when no service is connected, unlike the outer I/O methods, which throw.
		 * startAccess is sent on every call, even while access is already held.
		 */
		private void startAccess() throws DeviceException {
			Log.FuncIn(mLogTag, "startAccess");

			final IDarwinAccessController service = mIDarwinAccessController;
			if (service == null) {
				Log.FuncOutWhErr(mLogTag, "startAccess", "mIDarwinAccessController is null");
				return;
			}

			synchronized (mLockObj) {
				// Removing the pending callback first keeps a delayed endAccess from a previous
				// operation from ending the access started here.
				removeEndAccessDelayedCaller("startAccess");

				Log.i(mLogTag, "startAccess call IDarwinAccessController.startAccess.");
				callStartAccess(service, mWakeUpSetting.binder());
			}

			Log.FuncOut(mLogTag, "startAccess");
		}

		/**
		 * Each call replaces any pending callback. Example: a read ends at t=0 with 3000 ms, a
		 * write starts at t=500 and removes it, then ends at t=800 with 1000 ms, so endAccess is
		 * sent at t=1800.
		 */
		private void endAccessDelayed(final long timeout) throws DeviceException {
			Log.FuncIn(mLogTag, "endAccessDelayed", "timeout = " + timeout);

			// The service captured now is the one the delayed callback uses, even if the field
			// changes before it runs.
			final IDarwinAccessController service = mIDarwinAccessController;
			if (service == null) {
				Log.FuncOutWhErr(mLogTag, "endAccessDelayed", "mIDarwinAccessController is null");
				return;
			}

			synchronized (mLockObj) {

				removeEndAccessDelayedCaller("endAccessDelayed");

				if (timeout <= 0) {
					Log.i(mLogTag, "endAccessDelayed call IDarwinAccessController.endAccess without delay.");
					callEndAccess(service, mWakeUpSetting.binder());
					Log.FuncOut(mLogTag, "endAccessDelayed");
					return;
				}

				// post
				mEndAccessDelayedCaller = new Runnable() {

					@Override
					public void run() {
						// Takes mLockObj so it cannot interleave with startAccess or a
						// rescheduling; a callback that they removed or replaced while it waited
						// does nothing. The field is cleared here so a later remove skips a
						// callback that has already run.
						synchronized (mLockObj) {
							if (mEndAccessDelayedCaller != this) {
								return;
							}
							Log.i(mLogTag, "endAccessDelayedCaller expired. call IDarwinAccessController.endAccess");
							mEndAccessDelayedCaller = null;
							try {
								callEndAccess(service, mWakeUpSetting.binder());
							} catch (DeviceException e) {
								e.printStackTraceActual();
							}
						}
					}
				};
				Log.d(this.mLogTag, "endAccessDelayed endAccessDelayedCaller start. timeout = " + timeout);
				// postDelayed runs the callback on mHandler's thread after the given milliseconds.
				mHandler.postDelayed(mEndAccessDelayedCaller, timeout);
			}
			Log.FuncOut(mLogTag, "endAccessDelayed");
		}

		/**
		 * Removes the pending callback from the Handler and clears the field so the next caller
		 * sees none.
		 */
		private void removeEndAccessDelayedCaller(String callingMethod) {
			if (mEndAccessDelayedCaller != null) {
				Log.d(this.mLogTag, callingMethod + " removeCallbacks endAccessDelayedCaller");
				mHandler.removeCallbacks(mEndAccessDelayedCaller);
				mEndAccessDelayedCaller = null;
			}
		}
	}

	public DarwinDeviceManager getManager() {
		return mManager;
	}

	public void setManager(DarwinDeviceManager manager) {
		mManager = manager;
	}

	/**
	 * Guards mTamperDetectedListener between the setters and the binder callback.
	 */
	private final Object mLockForListener = new Object();

	/**
	 * Set to true by the access listener and not reset anywhere in this class; getExtraInfo
	 * reports it.
	 */
	private volatile boolean mTamperDetected = false;

	/**
	 * Single callback slot notified when the service reports tampering.
	 */
	public interface TamperDetectedListener {
		void onTamperDetected() throws RemoteException;
	}

	private TamperDetectedListener mTamperDetectedListener;

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * Passed to every initialize call; its methods are invoked by the service and may run on a
	 * binder thread.
	 */
	private IDarwinAccessListener mDarwinAccessListener = new IDarwinAccessListener.Stub() {

		@Override
		public void onStartedDarwin() throws RemoteException {
			// 何もしない

			Log.FuncIn(mLogTag, "IDarwinAccessListener.onStartedDarwin");

			Log.FuncOut(mLogTag, "IDarwinAccessListener.onStartedDarwin");
		}

		@Override
		public void onTamperDetected() throws RemoteException {
			Log.FuncIn(mLogTag, "IDarwinAccessListener.onTamperDetected");

			// Set before the listener call, so getExtraInfo reports tampering even with no
			// listener or one that throws.
			mTamperDetected = true;

			// Calling under the lock keeps set and remove from swapping the listener mid-call; a
			// RemoteException it throws propagates back to the service.
			synchronized (mLockForListener) {
				if (mTamperDetectedListener != null) {
					Log.CallBefore(mLogTag, "call TamperDetectedListener.onTamperDetected");
					mTamperDetectedListener.onTamperDetected();
					Log.CallAfter(mLogTag, "call TamperDetectedListener.onTamperDetected");
				}
			}

			Log.FuncOut(mLogTag, "IDarwinAccessListener.onTamperDetected");
		}

	};

	/**
	 * One slot only: a new listener replaces any previous one.
	 */
	public void setTamperDetectedListener(TamperDetectedListener listener) {
		Log.d(mLogTag, "setTamperDetectedListener listener=" + listener);
		synchronized (mLockForListener) {
			mTamperDetectedListener = listener;
		}

	}

	/**
	 * Clears the single slot, whichever listener it currently holds.
	 */
	public void removeTamperDetectedListener(TamperDetectedListener listener) {
		Log.d(mLogTag, "removeTamperDetectedListener");
		synchronized (mLockForListener) {
			mTamperDetectedListener = null;
		}
	}

	public int getNextSequence() throws DeviceException {
		// With no connected service, the helper throws a DeviceException.
		int sequence = callGetNextSequence(this.mIDarwinAccessController);
		Log.d(mLogTag, "getNextSequence sequence=" + sequence);
		return sequence;

	}

}
