/*
 * Checks BatteryUtils against sticky ACTION_BATTERY_CHANGED broadcasts carrying status, level and
 * scale. The level is read as an integer percentage of the scale. Payment counts as low below 20
 * percent and firmware update below 50 percent. The boolean argument decides whether a charging
 * battery counts as not low.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryUtilsTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private void battery(int status, int level, int scale) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		// A sticky broadcast stays available, so the utility can read the latest state without a
		// receiver; each call replaces the previous one.
		mApp.sendStickyBroadcast(intent);
	}

	@Test
	public void thresholdsOnPercentOfScale() {
		battery(BATTERY_STATUS_DISCHARGING, 39, 200); // 19 %
		assertTrue(BatteryUtils.isLowBatteryForPayment(mApp, true));
		// 40 of 200 is exactly 20 percent: not low for payment, but low for firmware update.
		battery(BATTERY_STATUS_DISCHARGING, 40, 200);
		assertFalse(BatteryUtils.isLowBatteryForPayment(mApp, true));
		assertTrue(BatteryUtils.isLowBatteryForFwUpdate(mApp, true));
		battery(BATTERY_STATUS_NOT_CHARGING, 99, 200); // 49 %
		assertTrue(BatteryUtils.isLowBatteryForFwUpdate(mApp, true));
		battery(BATTERY_STATUS_NOT_CHARGING, 100, 200);
		assertFalse(BatteryUtils.isLowBatteryForFwUpdate(mApp, true));
		battery(BATTERY_STATUS_DISCHARGING, 90, 0); // no scale: 0 %
		assertTrue(BatteryUtils.isLowBatteryForPayment(mApp, true));
	}

	@Test
	public void chargingRuleAndUnknownState() {
		// No battery broadcast has been sent yet in this test, so with an unknown state the check
		// reports not low, even with 101 passed.
		assertFalse(BatteryUtils.isLowBattery(mApp, 101, false));
		battery(BATTERY_STATUS_CHARGING, 10, 100);
		// With true, a charging battery at 10 percent is not low; with false, it is.
		assertFalse(BatteryUtils.isLowBatteryForPayment(mApp, true));
		assertTrue(BatteryUtils.isLowBatteryForPayment(mApp, false));
		battery(BATTERY_STATUS_FULL, 10, 100);
		// A full battery at 10 percent is not low, even with false.
		assertFalse(BatteryUtils.isLowBatteryForPayment(mApp, false));
	}
}
