/*
 * Percentage thresholds that BatteryUtils compares with: under 20 counts as low for payment, and
 * under 50 counts as low for firmware update.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

public class CommonDefine {
	private CommonDefine() { }

	// バッテリー残量（決済） ： 20%
	public static final int BATTRYPERCENT_VALUE_FOR_PAYMENT = 20;
	// バッテリー残量（FW更新） ： 50%
	public static final int BATTRYPERCENT_VALUE_FOR_FWUPDATE = 50;
}
