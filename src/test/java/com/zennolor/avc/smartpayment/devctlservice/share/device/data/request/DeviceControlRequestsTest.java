/*
 * Checks the frames that device-control requests send to the PF module through toCommand. frame
 * builds the expected frame with a data field of len bytes filled from position/value pairs, so
 * each test lists only the non-zero bytes. A request that rejects an argument returns null instead
 * of throwing. RequestDeviceSetting validates only the settings whose change flag is set, and
 * requests with a sequence send its low 16 bits, low byte first.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestBuzzerOn.BuzzerONVolume;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestDeviceSetting.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlRequestsTest {

	/** A request frame to the PF module (id 0x02) with len data bytes. */
	private static byte[] frame(int main, int sub, int len, Object... at) {
		return Frames.frame((byte) 0x02, main, sub, Frames.data(len, at));
	}

	@Test
	public void buzzerOnPlacesPatternByMode() {
		// The boolean decides where the pattern goes, data byte 0 when true and byte 1 when false.
		// The volume decides the sub command, 0x04 for LARGE and 0x02 for SMALL.
		assertArrayEquals(frame(0x11, 0x04, 16, 0, 3),
				new RequestBuzzerOn(BuzzerONVolume.VOLUME_LARGE, true, 3).toCommand());
		assertArrayEquals(frame(0x11, 0x02, 16, 1, 2),
				new RequestBuzzerOn(BuzzerONVolume.VOLUME_SMALL, false, 2).toCommand());
	}

	@Test
	public void buzzerOnUnknownPatternStopsOrIsRefused() {
		// With true, an unknown pattern 9 still builds a frame, with all-zero data. Pattern 3 with
		// false, or a null volume, yields null.
		assertArrayEquals(frame(0x11, 0x04, 16),
				new RequestBuzzerOn(BuzzerONVolume.VOLUME_LARGE, true, 9).toCommand());
		assertNull(new RequestBuzzerOn(BuzzerONVolume.VOLUME_LARGE, false, 3).toCommand());
		assertNull(new RequestBuzzerOn(null, true, 1).toCommand());
	}

	@Test
	public void challengeCodeSendsSequence() {
		RequestChallengeCode r = new RequestChallengeCode();
		r.setSequence(0x1234);
		// A 2-byte data field carries 0x1234 as 0x34 0x12.
		assertArrayEquals(frame(0x04, 0x03, 2, 0, 0x34, 1, 0x12), r.toCommand());
	}

	@Test
	public void changeApSendsAplIdAndChangePfNoData() {
		// ChangeAp puts its byte in data byte 0 of a 16-byte field. ChangePf sends an empty data
		// field.
		assertArrayEquals(frame(0x24, 0x02, 16, 0, 5), new RequestChangeAp((byte) 5).toCommand());
		assertArrayEquals(frame(0x24, 0x80, 0), new RequestChangePf().toCommand());
	}

	@Test
	public void deviceInformationSendsLow16BitsOfSequence() {
		RequestDeviceInformation r = new RequestDeviceInformation();
		r.setSequence(0x10203);
		// 0x10203 loses bit 16 and goes out as 0x0203, that is 0x03 then 0x02.
		assertArrayEquals(frame(0x00, 0x00, 2, 0, 0x03, 1, 0x02), r.toCommand());
	}

	@Test
	public void deviceSettingSendsBuzzerContrastBacklight() {
		// Main command 34 is decimal here. Volume code 3 lands in data byte 0 and contrast 5 in
		// byte 1.
		assertArrayEquals(frame(34, 0x00, 16, 0, 3, 1, 5, 2, 1),
				new RequestDeviceSetting(true, (byte) 5, true, 3, true, Language.ENGLISE).toCommand());
	}

	@Test
	public void deviceSettingMapsVolumeCodes() {
		// The volume code indexes this table: 0 sends 0xFF, 1 sends 0x00, and 2 to 4 send
		// themselves. Frame index 6 is data byte 0.
		int[] sent = {0xFF, 0x00, 0x02, 0x03, 0x04};
		for (int code = 0; code < sent.length; code++) {
			assertEquals((byte) sent[code],
					new RequestDeviceSetting(false, (byte) 0, true, code, false, null).toCommand()[6]);
		}
	}

	@Test
	public void deviceSettingChecksOnlyWhatItChanges() {
		// Contrast 8 and -1 fail when contrast is flagged, and volume 5 fails when volume is
		// flagged. A flagged last setting with a null language also fails.
		assertNull(new RequestDeviceSetting(true, (byte) 8, false, 1, false, null).toCommand());
		assertNull(new RequestDeviceSetting(true, (byte) -1, false, 1, false, null).toCommand());
		assertNull(new RequestDeviceSetting(false, (byte) 0, true, 5, false, null).toCommand());
		assertNull(new RequestDeviceSetting(false, (byte) 0, false, 1, true, null).toCommand());
		// Frame byte 7 carries the contrast even when its flag is off, so an unchecked 8 passes
		// through. An unflagged volume 5 is sent as 0xFF instead of failing.
		assertEquals(7, new RequestDeviceSetting(true, (byte) 7, false, 1, false, null).toCommand()[7]);
		assertEquals(8, new RequestDeviceSetting(false, (byte) 8, false, 1, false, null).toCommand()[7]);
		assertEquals((byte) 0xFF, new RequestDeviceSetting(true, (byte) 7, false, 5, false, null).toCommand()[6]);
	}
}
