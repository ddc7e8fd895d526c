/*
 * Pins the hex parser's rejection rules and the CRC's result for the ASCII digits 123456789.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CalcUtilTest {

	@Test
	public void toByteRejectsBadHex() {
		// Mixed case parses. Null, an odd length, or a non-hex digit in either position of a pair
		// gives null.
		assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, CalcUtil.toByte("0aFf"));
		assertNull(CalcUtil.toByte(null));
		assertNull(CalcUtil.toByte("0af"));
		assertNull(CalcUtil.toByte("0g"));
		assertNull(CalcUtil.toByte("g0"));
	}

	@Test
	public void crcCheckValue() {
		assertEquals(0x31C3, CalcUtil.createCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
	}
}
