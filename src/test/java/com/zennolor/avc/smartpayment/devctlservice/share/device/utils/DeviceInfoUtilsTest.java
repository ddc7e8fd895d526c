/*
 * Tests that DeviceInfoUtils.requestInfo reads PRODUCT from persist.device.sku and SERIAL from
 * persist.device.serialno, and gives null for UNIFIED; tearDown clears both properties so that
 * later tests start without them.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

	@After
	public void tearDown() {
		SystemProperties.set("persist.device.sku", null);
		SystemProperties.set("persist.device.serialno", null);
	}

	@Test
	public void productAndSerialFromPropertiesUnifiedAbsent() {
		SystemProperties.set("persist.device.sku", "MODEL-9");
		SystemProperties.set("persist.device.serialno", "SN0001");
		assertEquals("MODEL-9", DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.PRODUCT));
		assertEquals("SN0001", DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.SERIAL));
		// No property is set for this key, so null is expected.
		assertNull(DeviceInfoUtils.requestInfo(DeviceInfoUtils.KeyType.UNIFIED));
	}
}
