/*
 * Tests DarwinDeviceManager against DarwinHost, which binds a DarwinAccessController whose replies
 * the test queues and whose state it can query. Every manager call runs through
 * DarwinHost.offMainThread, which returns the call's result or rethrows its exception. The tests
 * cover a payment session from init through write, read and term, and an OTHER session whose
 * access ends a set time after writing and whose error reply throws. They also cover the
 * extra-info keys and the tamper listener.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinHost;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetPFVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DarwinDeviceManagerTest {

	private DarwinAccessController mService;
	private DarwinDeviceManager mManager;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		mService = DarwinHost.bind(app);
		mManager = new DarwinDeviceManager(app, "test");
	}

	@Test
	public void paymentSessionWritesWithServiceSequenceAndReadsReply() throws Exception {
		DarwinDeviceSetting payment = DarwinDeviceSetting.createInstance("2,25.00", DarwinDeviceSetting.UseType.PAYMENT);
		assertTrue(DarwinHost.offMainThread(() -> mManager.init(payment)));
		// A PAYMENT setting registers its binder and starts accessing at init, not at the first
		// write.
		assertTrue(mService.isInitialized(payment.binder()));
		assertTrue(mService.isAccessing());

		byte[] reply = Frames.pf(0x25, 0x00, new byte[48]);
		mService.queueReply(reply);
		assertTrue(DarwinHost.offMainThread(() -> mManager.write(payment, new RequestGetPFVersion(), 100)));
		// The first write uses sequence 1.
		assertEquals(1, mManager.getSequence());
		assertArrayEquals(reply, DarwinHost.offMainThread(() -> mManager.read(payment, 100)));
		// With no reply left in the queue, read returns a single zero byte instead of throwing.
		assertArrayEquals(new byte[] {0}, DarwinHost.offMainThread(() -> mManager.read(payment, 100)));

		assertTrue(DarwinHost.offMainThread(() -> mManager.term()));
		// term undoes both: the binder is unregistered and access stops.
		assertFalse(mService.isInitialized(payment.binder()));
		assertFalse(mService.isAccessing());
	}

	@Test
	public void otherSettingAccessEndsAfterSleepTimeoutAndErrorFrameThrows() throws Exception {
		DarwinDeviceSetting other = DarwinDeviceSetting.createInstance("2,00.00", DarwinDeviceSetting.UseType.OTHER);
		other.setSleepTimeoutAfterWriting(1000);
		assertTrue(DarwinHost.offMainThread(() -> mManager.init(other)));
		// An OTHER setting does not start accessing at init; its first write does.
		assertFalse(mService.isAccessing());

		assertTrue(DarwinHost.offMainThread(() -> mManager.write(other, new RequestGetPFVersion(), 100)));
		assertTrue(mService.isAccessing());
		// Access stays on at 999 ms and ends at 1000 ms, the value given to
		// setSleepTimeoutAfterWriting. Time moves only as the paused main looper is idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertTrue(mService.isAccessing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(mService.isAccessing());

		// Main and sub command 0xFF 0xFF mark an error reply. Its 8 data bytes carry 0xFF and 0xEE
		// at offsets 4 and 5, read high byte first as 65518.
		mService.queueReply(Frames.pf(0xFF, 0xFF, Frames.data(8, 4, 0xFF, 5, 0xEE)));
		try {
			DarwinHost.offMainThread(() -> mManager.read(other, 100));
			fail();
		} catch (DeviceException e) {
			assertTrue(e.isErrorResponseReceived());
			assertEquals("65518", e.getInfo(DeviceException.KEY_DARWIN_ERROR_CODE));
		}
		assertTrue(DarwinHost.offMainThread(() -> mManager.cancelRead(other)));

		// onDestroy ends the session without term; afterwards the extra info reports null.
		mManager.onDestroy();
		assertFalse(mService.isInitialized(other.binder()));
		assertNull(mManager.getExtraInfo(other, "service_alive"));
	}

	@Test
	public void extraInfoAndTamperListener() throws Exception {
		DarwinDeviceSetting payment = DarwinDeviceSetting.createInstance("2,25.00", DarwinDeviceSetting.UseType.PAYMENT);
		assertTrue(DarwinHost.offMainThread(() -> mManager.init(payment)));
		assertEquals("false", mManager.getExtraInfo(payment, "tamper_detected"));
		// Extra-info values are strings, and an unknown key gives null.
		assertEquals("true", mManager.getExtraInfo(payment, "check_health"));
		assertEquals("true", mManager.getExtraInfo(payment, "service_alive"));
		assertNull(mManager.getExtraInfo(payment, "unknown"));

		int[] calls = new int[1];
		DarwinDeviceController.TamperDetectedListener listener = () -> calls[0]++;
		mManager.setTamperDetectedListener(listener);
		// The listener fires once per tamper event, and tamper_detected then reads true.
		mService.raiseTamperDetected();
		assertEquals(1, calls[0]);
		assertEquals("true", mManager.getExtraInfo(payment, "tamper_detected"));
		mManager.removeTamperDetectedListener(listener);
		// After removal, the event no longer reaches the listener.
		mService.raiseTamperDetected();
		assertEquals(1, calls[0]);
	}
}
