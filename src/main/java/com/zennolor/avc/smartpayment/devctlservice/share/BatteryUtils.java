/*
 * Decides whether the battery is too low for an operation. It reads the last battery-changed
 * broadcast and compares the charge percentage with a threshold. The payment and firmware-update
 * entry points only pick the threshold from CommonDefine. isLowBattery does the work and reports
 * an unknown state as not low.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryUtils {

	// ログ用タグ。
	private static final String TAG = BatteryUtils.class.getSimpleName();

	/**
	 * The class has only static helpers, and the private constructor prevents instances.
	 */
	private BatteryUtils() { }

	/**
	 * 決済に足るバッテリー残量があるか確認する。
	 * @param context コンテキスト。
	 * @param chargingIsNotLowBattery 充電中はバッテリー残量不足と判断しないかどうか。
	 * @return true：バッテリー残量20%未満である、false：バッテリー残量 "20%以上" or "不明"
	 */
	public static boolean isLowBatteryForPayment(Context context, boolean chargingIsNotLowBattery) {
		return isLowBattery(context, CommonDefine.BATTRYPERCENT_VALUE_FOR_PAYMENT, chargingIsNotLowBattery);
	}

	/**
	 * fwUpdateに足るバッテリー残量があるか確認する。
	 * @param context コンテキスト。
	 * @param chargingIsNotLowBattery 充電中はバッテリー残量不足と判断しないかどうか。
	 * @return true：バッテリー残量50%未満である、false：バッテリー残量 "50%以上" or "不明"
	 */
	public static boolean isLowBatteryForFwUpdate(Context context, boolean chargingIsNotLowBattery) {
		return isLowBattery(context, CommonDefine.BATTRYPERCENT_VALUE_FOR_FWUPDATE, chargingIsNotLowBattery);
	}

	/**
	 * 実行に足るバッテリー残量があるか確認する。
	 * @param context コンテキスト。
	 * @param lowBatteryThreshold バッテリー残量の閾値。
	 * @param chargingIsNotLowBattery 充電中はバッテリー残量不足と判断しないかどうか。
	 * @return true：バッテリー残量が閾値未満である、false：バッテリー残量 "閾値以上" or "不明"
	 */
	public static boolean isLowBattery(Context context, int lowBatteryThreshold, boolean chargingIsNotLowBattery) {
		// Batteryの状態確認
		IntentFilter batteryIntentFilter = new IntentFilter();
		batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// With a null receiver this call only returns the sticky battery broadcast and registers
		// nothing, so there is nothing to unregister later.
		Intent intent = context.registerReceiver(null, batteryIntentFilter);
		if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int batteryPercent = 0;
			// A missing or zero scale leaves the percentage at 0 instead of dividing by zero.
			// Otherwise integer division truncates: level 39 at scale 200 gives 19.
			if (batteryScale != 0) {
				batteryPercent = (batteryLevel * 100) / batteryScale;
			}
			// 充電していない・放電中、または充電中を残量不足と扱う場合の充電中で、残量が閾値を下回っている場合に残量不足とする。
			boolean checkableBatteryStatus = (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) ||
											 (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) ||
											 (!chargingIsNotLowBattery && (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING));
			// Only the not-charging and discharging states can count as low, plus charging when
			// chargingIsNotLowBattery is false. FULL and UNKNOWN never count. For example, 15%
			// against a threshold of 20 while charging returns true only if
			// chargingIsNotLowBattery is false.
			boolean ret = (batteryPercent < lowBatteryThreshold) && checkableBatteryStatus;
			Log.d(TAG, "isLowBattery return " + ret + " (Status : " + statusToString(batteryStatus) + ". Scale : " + batteryScale + ". Level : " + batteryLevel + ". Percnt : " + batteryPercent + ". chargingIsNotLowBattery : " + chargingIsNotLowBattery + ". checkableBatteryStatus : " + checkableBatteryStatus + ". LowBattery Threshold : " + lowBatteryThreshold + ")");
			return ret;
		}
		// バッテリー状態が取得できない場合はfalseとする。（エラーとしては処理を進めるがログは出力する）
		Log.w(TAG, "isLowBattery getting Intent.ACTION_BATTERY_CHANGED failed.");
		// When no broadcast is available, the battery counts as not low, so the operation goes
		// ahead.
		return false;
	}

	/**
	 * バッテリー状態を文字列に変換する。
	 * @param status バッテリー状態。
	 * @return バッテリー状態の文字列。
	 */
	private static String statusToString(int status) {
		// Used only for the debug line. Status codes without a case are still printed with their
		// number.
		switch (status) {
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			// 1 : 不明
			return "UNKNOWN(" + status + ")";
		case BatteryManager.BATTERY_STATUS_CHARGING:
			// 2 : 充電中
			return "CHARGING(" + status + ")";
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			// 3 : 放電中
			return "DISCHARGING(" + status + ")";
		case BatteryManager.BATTERY_STATUS_FULL:
			// 5 : 満タン
			return "FULL(" + status + ")";
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			// 4 : 充電してない
			return "NOT CHARGING(" + status + ")";
		default:
			// その他
			return "OTHER(" + status + ")";
		}
	}
}
