/*
 * Checks that ManagementData returns density and slip as set, and that getFont is false by default
 * and true only after setFont(1).
 */
package com.zennolor.avc.smartpayment.devctlservice.share.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagementDataTest {

	@Test
	public void densityAndSlipReadAsStoredFontOnlyForOne() {
		ManagementData data = new ManagementData();
		assertFalse(data.getFont());
		data.setDensity(2);
		data.setSlip(4);
		data.setFont(1);
		assertEquals(2, data.getDensity());
		assertEquals(4, data.getSlip());
		assertTrue(data.getFont());
		// Any other stored value, such as 2, reads back as false.
		data.setFont(2);
		assertFalse(data.getFont());
	}
}
