/*
 * Gathers device information into a ResponseDarwinDeviceInfo in two phases: values read locally
 * through DeviceInfoUtils (product, serial, unified version), then values that need a
 * request/response exchange with the control device. The second phase runs under one static lock
 * and walks RW info, PF version, PF detail and each requested module version, in that order. Each
 * of these goes through a DarwinAccessHelper, which first tries a cached response where one is
 * passed and otherwise enables its Darwin setting, writes a request, reads the reply and disables
 * the setting again. The first failing step ends the sequence and leaves its device/upos codes in
 * the result, while successful PF and module replies are cached in static fields for later calls.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.utils;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.device.ControlDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DarwinDeviceSetting;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DeviceException;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetDeviceVersion;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetPFDetailInformation;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetPFVersion;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetRWInformation;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseDarwinDeviceInfo;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseGetDeviceVersion;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseGetPFDetailInformation;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseGetPFVersion;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseGetRWInformation;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import java.util.Calendar;
import java.util.HashMap;

/**
 * デバイス情報を取得するユーティリティクラスです。
 *
 */
public class DarwinDeviceInfoUtils {

	/** クラス名定数 */
	private static final String TAG = DarwinDeviceInfoUtils.class.getSimpleName();

	/** ロックオブジェクト */
	private static final Object LOCK_OBJ = new Object();

	/** RWInfo取得用の設定 */
	private static final DarwinDeviceSetting SYNC_SETTING_FOR_RW = DarwinDeviceSetting.createInstance(
			"GET_DEVICEINFO_FOR_RW", "2,00.00", DarwinDeviceSetting.UseType.OTHER);

	/** PFVersion取得用の設定 */
	private static final DarwinDeviceSetting SYNC_SETTING_FOR_PFVER = DarwinDeviceSetting.createInstance(
			"GET_DEVICEINFO_FOR_PFVER", "2,25.00", DarwinDeviceSetting.UseType.OTHER);

	/** PFDetailInfo取得用の設定 */
	private static final DarwinDeviceSetting SYNC_SETTING_FOR_PFDETAIL = DarwinDeviceSetting.createInstance(
			"GET_DEVICEINFO_FOR_PFDETAIL", "2,25.04", DarwinDeviceSetting.UseType.OTHER);

	/** DeviceVersion取得用の設定 */
	private static final DarwinDeviceSetting SYNC_SETTING_FOR_DEVICEVER = DarwinDeviceSetting.createInstance(
			"GET_DEVICEINFO_FOR_DEVICEVER", "2,25.07", DarwinDeviceSetting.UseType.OTHER);

	/** PF側内部のバージョン情報を保持したレスポンス */
	private static ResponseGetPFVersion sKeptResponseGetPFVersion;

	/** PF側内部の詳細情報を保持したレスポンス */
	private static ResponseGetPFDetailInformation sKeptResponseGetPFDetailInformation;

	/** モジュール側のバージョン情報を保持したレスポンス */
	private static final HashMap<Byte, ResponseGetDeviceVersion> sKeptResponseGetDeviceVersionMap = new HashMap<Byte, ResponseGetDeviceVersion>();

	/** インスタンス生成不可 */
	private DarwinDeviceInfoUtils() {
	}

	/**
	 * 指定されたコンフィグレーションに応じたデバイス情報を取得します。
	 * <p>
	 * 要求データおよび読み込み処理での待ち受け時間を設定し、読み込み処理を開始します。
	 *
	 * @param config
	 *            コンフィグレーション。<br>
	 *            <code>null</code> および、利用データの取得設定がない場合、本メソッドは処理を行いません。
	 * @param manager
	 *            制御デバイスマネージャー
	 * @param timeOut
	 *            待ち受け時間を設定（ミリ秒）
	 * @return デバイス情報
	 * @throws DeviceException
	 *             制御デバイスとの通信失敗時に発生します
	 */
	public static ResponseDarwinDeviceInfo requestDeviceInfo(DarwinDeviceInfoConfig config,
			ControlDeviceManager manager, int timeOut) throws DeviceException {

		Log.FuncIn(TAG, "requestDeviceInfo");

		ResponseDarwinDeviceInfo responseForDevInfo = new ResponseDarwinDeviceInfo();
		responseForDevInfo.clearHoldingResponse();

		// A null config or manager, a config with nothing requested, or a negative timeout returns
		// at once with device 0/upos 104 and no device access; a timeout of 0 is accepted.
		if (config == null || config.isEmptyNeed() || manager == null || timeOut < 0) {
			Log.FuncOutWhErr(TAG, "requestDeviceInfo", "argument is invalid.");
			responseForDevInfo.setDevice(0);
			responseForDevInfo.setUpos(104);
			return responseForDevInfo;
		}

		// Darwinを通さないものを先にセットします。
		if (requestDeviceInfoInnerWithoutDarwinCmd(config, responseForDevInfo) == false) {
			Log.FuncOutWhErr(TAG, "requestDeviceInfo", "Without Darwin Cmd failed.");
			return responseForDevInfo;
		}

		// By this point the local values are filled and the status is already device 0/upos 0, so
		// a config asking only for product/serial/unified returns here as a success without taking
		// the lock.
		if (config.isNeedDarwinCommandAndResponse() == false) {
			Log.FuncOut(TAG, "requestDeviceInfo", "not need Darwin command and response.");
			return responseForDevInfo;
		}

		// The lock serializes the whole Darwin sequence among callers of this method, so setting
		// enable/disable from two threads cannot interleave, and the static cached responses are
		// only read and written while it is held.
		synchronized (LOCK_OBJ) {

			// Darwin経由による要求になる情報を取得します。
			try {

				// On normal return the result carries either the success status written at the end
				// of the sequence or the codes of the step that stopped it; a DeviceException
				// propagates after the exit log in finally.
				requestDeviceInfoInner(config, manager, timeOut, responseForDevInfo);
				return responseForDevInfo;

			} catch (DeviceException e) {

				// 例外発生時は上位へスロー
				throw e;

			} finally {

				Log.FuncOut(TAG, "requestDeviceInfo");
			}
		}

	}// end of requestDeviceInfo

	/**
	 * Darwin以外のデータ取得を行います。
	 *
	 * @param config
	 *            コンフィグレーション
	 * @param responseForDevInfo
	 *            設定実行を行う対象レスポンス
	 * @return <code>true</code> の場合、設定処理が成功したことを示します。<br>
	 *         <code>false</code> の場合、設定処理に失敗したことを示します。
	 */
	private static boolean requestDeviceInfoInnerWithoutDarwinCmd(DarwinDeviceInfoConfig config,
			ResponseDarwinDeviceInfo responseForDevInfo) {

		// Product and serial share one flag and are stored exactly as the lookup returns them,
		// with no check for null or empty values.
		if (config.isNeedModelAndSno()) {
			responseForDevInfo.setProduct(DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.PRODUCT));
			responseForDevInfo.setSerial(DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.SERIAL));
		}

		if (config.isNeedUnified()) {
			responseForDevInfo.setUnifiedVersion(DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.UNIFIED));
		}

		// 当メソッドではDARWIN関連以外は DeviceException 出てこないため、直接値を代入します。
		responseForDevInfo.setDevice(0);
		// Success is set unconditionally here; the Darwin phase later overwrites it with failure
		// codes if one of its steps fails.
		responseForDevInfo.setUpos(0);

		// 処理されたことは true で返します。
		return true;

	}// end of requestDeviceInfoInnerWithoutDarwinCmd

	/**
	 * Darwinが絡む場合の一連動作を行う上位概念クラスです。
	 * <p>
	 * 特定条件時に共通化された動作となるので、共通実装を行います。<br>
	 */
	private abstract static class DarwinAccessHelper {

		/** 制御デバイスマネージャー */
		final ControlDeviceManager mManager;

		/** Darwin関連の設定 */
		final DarwinDeviceSetting mDarwinSetting;

		/** 保持対象のレスポンス */
		final ResponseData mKeptResponse;

		/** 蓄積対象のレスポンス */
		final ResponseDarwinDeviceInfo mResponseForDevInfo;

		/**
		 * コンストラクタ
		 *
		 * @param manager
		 *            制御デバイスマネージャー
		 * @param darwinSetting
		 *            設定対象のDarwin
		 * @param keptResponse
		 *            保持中のレスポンス
		 * @param responseForDevInfo
		 *            本メソッド内の処理で入手されるデータを蓄積した整形レスポンス<br>
		 *            成功・失敗どちらの場合でも途中までのレスポンスが格納されています。
		 */
		private DarwinAccessHelper(ControlDeviceManager manager, DarwinDeviceSetting darwinSetting,
				ResponseData keptResponse, ResponseDarwinDeviceInfo responseForDevInfo) {
			super();
			// All four fields are fixed at construction; a null mKeptResponse means no cached
			// value is available, which is how RW info always forces a device access.
			mManager = manager;
			mDarwinSetting = darwinSetting;
			mKeptResponse = keptResponse;
			mResponseForDevInfo = responseForDevInfo;
		}

		/**
		 * 保持中のレスポンスの適用を試みます。
		 * <p>
		 * 保持中のレスポンスがあれば、それが利用できるものかを判断し、利用できる場合のみ処理を行います。
		 *
		 * @return <code>true</code> を返す場合は正しく適用しました。
		 */
		boolean hasAndSetKeptResponse() {

			// Without a target result there is nothing to apply a cached value to, so this reports
			// no usable cache and execute goes on to the device exchange.
			if (mResponseForDevInfo == null) {
				Log.w(TAG, "DarwinAccessHelper#hasAndSetKeptResponse ret = false. mResponseForDevInfo is null");
				return false;
			}

			if (mKeptResponse != null) {
				// inputResponse decides whether the cached response is usable; a false result here
				// is not a failure of the step, it only sends execute on to a real device
				// exchange.
				if (mResponseForDevInfo.inputResponse(mKeptResponse)) {
					Log.i(TAG, "DarwinAccessHelper#hasAndSetKeptResponse ret = true. use kept response("
							+ mKeptResponse.getClass().getSimpleName() + ")");
					return true;
				} else {
					Log.v(TAG, "DarwinAccessHelper#hasAndSetKeptResponse ret = false. kept response("
							+ mKeptResponse.getClass().getSimpleName() + ") is invalid");
					return false;
				}
			}

			Log.v(TAG, "DarwinAccessHelper#hasAndSetKeptResponse ret = false. no response is kept");
			return false;

		}

		/**
		 * 実際の対応処理を行います。
		 *
		 * @return <code>true</code> を返す場合は成功を返しました。<br>
		 *         <code>false</code> を返す場合は失敗を返しました。
		 * @throws DeviceException
		 *             本クラスの例外
		 */
		abstract boolean doAccessDarwin() throws DeviceException;

		/**
		 * この定型処理を実行します。保持されている値が取れれば、それを適用します。<br>
		 * それがない場合は実際に接続・応答受取を行います。
		 *
		 * @return <code>true</code> を返す場合は成功を返しました。<br>
		 *         <code>false</code> を返す場合は失敗を返しました。
		 * @throws DeviceException
		 *             本クラスの例外
		 */
		public boolean execute() throws DeviceException {

			// A usable cached response skips the device entirely, including the enable/disable of
			// the Darwin setting.
			if (hasAndSetKeptResponse()) {
				Log.v(TAG, "DarwinAccessHelper#doAccessDarwin() ret = true");
				return true;
			}

			// The setting is enabled and pushed to the manager before the subclass exchange; if
			// either of these throws, the finally block still disables it.
			try {

				// Darwinの利用を有効化してからデータ取得を行います。
				mDarwinSetting.enable();
				mManager.updateSetting(mDarwinSetting);

				boolean ret = doAccessDarwin();
				Log.v(TAG, "DarwinAccessHelper#doAccessDarwin() ret = " + ret);
				return ret;

			} catch (DeviceException e) {

				throw e;

			} finally {

				// Disabling runs after the exchange on success, on failure and on exception; a
				// DeviceException while disabling is only printed, so it never replaces the
				// returned result or the exception already in flight.
				try {
					// Darwinを利用したデータ取得後は必ず利用を無効化します。
					mDarwinSetting.disable();
					mManager.updateSetting(mDarwinSetting);

				} catch (DeviceException e) {
					// 無効化に失敗した場合はスタックトレースのみ出力します。
					e.printStackTraceActual();
				}
			}

		}

	}// end of DarwinAccessHelper

	/**
	 * Darwin経由による取得要求を実施します。
	 * <p>
	 * Darwinを経由するものは、必ず関連処理が実行されるようにここでまとめて処理します。
	 *
	 * @param config
	 *            コンフィグレーション
	 * @param manager
	 *            制御デバイスマネージャー
	 * @param timeOut
	 *            待ち受け時間を設定（ミリ秒）
	 * @param responseForDevInfo
	 *            本メソッド内の処理で入手されるデータを蓄積した整形レスポンス
	 * @throws DeviceException
	 *             DEVサービスの処理失敗時に呼ばれます
	 */
	private static void requestDeviceInfoInner(final DarwinDeviceInfoConfig config, final ControlDeviceManager manager,
			final int timeOut, final ResponseDarwinDeviceInfo responseForDevInfo) throws DeviceException {

		/* RW情報を取得 */
		if (config.isNeedRWInfo()) {

			// RW info passes no cached response, so every request goes to the device, and its
			// reply is never stored; the adjust time taken from the config may be null.
			DarwinAccessHelper helper = new DarwinAccessHelper(manager, SYNC_SETTING_FOR_RW, null, responseForDevInfo) {
				@Override
				boolean doAccessDarwin() throws DeviceException {

					Calendar setDateTime = config.getdRWInfoAdjustDateTime();

					RequestGetRWInformation request = new RequestGetRWInformation(setDateTime);
					ResponseGetRWInformation response = new ResponseGetRWInformation();

					if (requestDeviceInfoInner(manager, timeOut, request, response, responseForDevInfo, "RWInfo",
							mDarwinSetting) == false) {
						Log.w(TAG, "requestDeviceInfo  ResponseGetRWInformation failed.");
						return false;
					}

					// RWInfoは取得した結果が保持されるわけではないので、ここでは代入完了のみにします。
					Log.i(TAG, "requestDeviceInfo  ResponseGetRWInformation success. but it is not kept.");
					return true;
				}

			};

			// A false result stops the whole sequence: later steps are skipped and the final
			// success status is not written, so the failing step's codes remain in the result.
			if (helper.execute() == false) {
				Log.w(TAG, "DarwinAccessHelper#execute(ResponseGetRWInformation) failed. so stop processing");
				return;
			}

		}

		if (config.isNeedPFVersion()) {
			// PF version uses the static cache: after one successful exchange, later calls reuse
			// sKeptResponseGetPFVersion through hasAndSetKeptResponse instead of asking the device
			// again.
			DarwinAccessHelper helper = new DarwinAccessHelper(manager, SYNC_SETTING_FOR_PFVER,
					sKeptResponseGetPFVersion, responseForDevInfo) {
				@Override
				boolean doAccessDarwin() throws DeviceException {

					// PF内部からバージョン情報の取得を行います。
					RequestGetPFVersion request = new RequestGetPFVersion();
					ResponseGetPFVersion response = new ResponseGetPFVersion();

					// 取得が失敗の場合はここで停止
					if (requestDeviceInfoInner(manager, timeOut, request, response, responseForDevInfo, "PFVersion",
							mDarwinSetting) == false) {
						Log.w(TAG, "requestDeviceInfo  ResponseGetPFVersion failed.");
						return false;
					}

					Log.i(TAG, "requestDeviceInfo  ResponseGetPFVersion success. so it is kept.");
					// The reply is cached only after the shared exchange has parsed it and the
					// result has taken it in, so a rejected reply never becomes the kept value.
					sKeptResponseGetPFVersion = response;
					return true;
				}
			};

			if (helper.execute() == false) {
				// Same stop rule as for RW info.
				Log.w(TAG, "DarwinAccessHelper#execute(ResponseGetPFVersion) failed. so stop processing");
				return;
			}

		}

		if (config.isNeedPFDetailInfo()) {

			// Same pattern as PF version, with its own Darwin setting and its own cache field.
			DarwinAccessHelper helper = new DarwinAccessHelper(manager, SYNC_SETTING_FOR_PFDETAIL,
					sKeptResponseGetPFDetailInformation, responseForDevInfo) {
				@Override
				boolean doAccessDarwin() throws DeviceException {

					// PF内部から詳細情報の取得を行います。
					RequestGetPFDetailInformation request = new RequestGetPFDetailInformation();
					ResponseGetPFDetailInformation response = new ResponseGetPFDetailInformation();

					// 取得が失敗の場合はここで停止
					if (requestDeviceInfoInner(manager, timeOut, request, response, responseForDevInfo,
							"PFDetailInfo", mDarwinSetting) == false) {
						Log.w(TAG, "requestDeviceInfo  ResponseGetPFDetailInformation failed.");
						return false;
					}

					Log.i(TAG, "requestDeviceInfo  ResponseGetPFDetailInformation success. so it is kept.");
					sKeptResponseGetPFDetailInformation = response;
					return true;
				}
			};

			if (helper.execute() == false) {
				// Same stop rule as for RW info.
				Log.w(TAG, "DarwinAccessHelper#execute(ResponseGetPFDetailInformation) failed. so stop processing");
				return;
			}

		}

		// モジュールの情報を取得します。
		final byte[] devices = config.getNeedDeviceVersionTypes();
		// Module types are handled in array order, each with its own cache entry keyed by its
		// byte; for example, with types {3, 5} where only 3 was fetched before, 3 is applied from
		// the map and only 5 goes to the device. A null array skips this block and an empty one
		// runs no iterations.
		if (devices != null) {
			for (int i = 0; i < devices.length; i++) {
				// The byte is copied to a final local so the anonymous helper can use it both for
				// the request and response objects and for the map key.
				final byte key = devices[i];
				DarwinAccessHelper helper = new DarwinAccessHelper(manager, SYNC_SETTING_FOR_DEVICEVER,
						sKeptResponseGetDeviceVersionMap.get(key), responseForDevInfo) {

					@Override
					boolean doAccessDarwin() throws DeviceException {
						RequestGetDeviceVersion request = new RequestGetDeviceVersion(key);
						ResponseGetDeviceVersion response = new ResponseGetDeviceVersion(key);

						// 取得が失敗の場合はここで停止
						if (requestDeviceInfoInner(manager, timeOut, request, response, responseForDevInfo,
								"DeviceVersion", mDarwinSetting) == false) {
							Log.w(TAG, "requestDeviceInfo  ResponseGetDeviceVersion failed.");
							return false;
						}

						Log.i(TAG, "requestDeviceInfo  ResponseGetDeviceVersion(" + key + ") success. so it is kept.");
						sKeptResponseGetDeviceVersionMap.put(key, response);
						return true;
					}
				};

				// One failing module type stops the loop, so the types after it are not requested
				// in this call.
				if (helper.execute() == false) {
					Log.w(TAG, "DarwinAccessHelper#execute(ResponseGetDeviceVersion(" + key
							+ ")) failed. so stop processing");
					return;
				}
			}

		}

		// 発行したものがエラーなくどれも応答を返した場合は、成功を格納します。
		responseForDevInfo.setDevice(0);
		// Reached only when every requested step succeeded, whether from cache or from the device.
		responseForDevInfo.setUpos(0);

	}// end of requestDeviceInfoInner

	/**
	 * デバイス情報取得要求を行い、その結果を整形して返します。
	 *
	 * @param manager
	 *            制御デバイスマネージャー
	 * @param timeOut
	 *            待ち受け時間を設定（ミリ秒）
	 * @param request
	 *            制御デバイスへ送るペイロードを構築するクラス
	 * @param response
	 *            制御デバイスから受け取ったペイロードを整形するクラス
	 * @param responseForDevInfo
	 *            本メソッド内の処理で入手されるデータを蓄積した整形レスポンス
	 * @param requestInfoType
	 *            取得しようとしている情報の種別
	 * @param darwinSetting
	 *            本メソッドの実行で利用された制御デバイス設定
	 * @return <code>true</code> を返す場合は要求成功を返しました。<br>
	 *         <code>false</code> を返す場合は要求失敗を返しました。
	 * @throws DeviceException
	 *             DEVサービスの処理失敗時に呼ばれます
	 */
	private static boolean requestDeviceInfoInner(ControlDeviceManager manager, int timeOut, RequestData request,
			ResponseData response, ResponseDarwinDeviceInfo responseForDevInfo, String requestInfoType,
			DarwinDeviceSetting darwinSetting) throws DeviceException {

		// The info type is folded into the logged method name so the entry and exit logs of the
		// four kinds of request can be told apart.
		String methodName = "requestDeviceInfoInner(" + requestInfoType + ")";
		Log.FuncIn(TAG, methodName);

		// 制御デバイスがアクティブではない場合
		if (manager == null || !manager.isActive()) {

			// An absent or inactive manager ends the step with device 0/upos 104 before anything
			// is written.
			Log.FuncOut(TAG, methodName, "device is nothing.");
			responseForDevInfo.setDevice(0);
			responseForDevInfo.setUpos(104);

			return false;
		}

		// リクエストデータが正しくない場合
		if (request.isValidValue() == false) {

			// A request that fails its own validity check is never sent; the step ends with device
			// 0/upos 106.
			Log.FuncOut(TAG, methodName, "equestDeviceInfo is invalid.");
			responseForDevInfo.setDevice(0);
			responseForDevInfo.setUpos(106);

			return false;
		}

		byte[] buffer = null;
		try {
			// Write and read use the same setting and each receives the full timeOut; a
			// DeviceException from either one is logged and rethrown to the caller.
			manager.write(darwinSetting, request, timeOut);
			buffer = manager.read(darwinSetting, timeOut);

		} catch (DeviceException e) {
			Log.FuncOut(TAG, methodName, "bufferDevInfo  " + e.toLog() + " occurs.");

			// 例外は上位へスローします。
			throw e;
		}

		// 出力バイナリがタイムアウトを示している場合
		if (isTimeout(buffer)) {

			// A reply whose first byte is 0 is treated as a timeout and ends the step with device
			// 0/upos 112.
			Log.FuncOut(TAG, methodName, "bufferDevInfo  time out");
			responseForDevInfo.setDevice(0);
			responseForDevInfo.setUpos(112);

			return false;
		}

		// データのステータスを整える
		if (response.inputDeviceResult(buffer) == false) {

			// When the response object rejects the raw reply, its own device/upos codes are copied
			// into the result instead of a fixed code.
			responseForDevInfo.setDevice(response.getDevice());
			responseForDevInfo.setUpos(response.getUpos());

			Log.FuncOut(TAG, methodName, "bufferDevInfo  input device result is invalid.");
			return false;
		}

		// The accumulated result takes in the parsed response only here; the same inputResponse
		// call later decides whether a kept response can be reused.
		if (responseForDevInfo.inputResponse(response) == false) {
			Log.FuncOut(TAG, methodName, "ResponseDeviceInformation.inputResponse failed");
			// inputResponse has already set device and upos to the failure.
			return false;
		}

		Log.FuncOut(TAG, methodName, true);
		return true;
	}// end of requestDeviceInfoInner

	/**
	 * 出力バイナリがタイムアウトを示したかどうかを判定します。
	 *
	 * @param buffer
	 *            出力バイナリ
	 * @return <code>true</code> の場合、出力バイナリがタイムアウトを示していること、
	 *         <code>false</code> の場合、その他を示していることを意味します。
	 */
	private static boolean isTimeout(byte[] buffer) {

		// 出力バイナリが0番目に0を返している場合はタイムアウトが発生したことを意味します。
		if (buffer != null && buffer[0] == 0) {
			// A null buffer is not treated as a timeout and is left for inputDeviceResult to
			// judge; a reply starting with 0x00 returns true here, and one starting with 0x01
			// returns false.
			return true;
		} else {
			return false;
		}
	}// end of isTimeout
}
