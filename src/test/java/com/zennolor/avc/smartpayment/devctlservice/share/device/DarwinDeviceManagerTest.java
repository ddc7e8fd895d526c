package com.zennolor.avc.smartpayment.devctlservice.share.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinHost;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestGetPFVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertTrue(mService.isInitialized(payment.binder()));
		assertTrue(mService.isAccessing());

		byte[] reply = Frames.pf(0x25, 0x00, new byte[48]);
		mService.queueReply(reply);
		assertTrue(DarwinHost.offMainThread(() -> mManager.write(payment, new RequestGetPFVersion(), 100)));
		assertEquals(1, mManager.getSequence());
		assertArrayEquals(reply, DarwinHost.offMainThread(() -> mManager.read(payment, 100)));
		assertArrayEquals(new byte[] {0}, DarwinHost.offMainThread(() -> mManager.read(payment, 100)));

		assertTrue(DarwinHost.offMainThread(() -> mManager.term()));
		assertFalse(mService.isInitialized(payment.binder()));
		assertFalse(mService.isAccessing());
	}
}
