package com.zennolor.avc.smartpayment.devctlservice.share.device.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinHost;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DarwinDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.DarwinDeviceSetting;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseDarwinDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DarwinDeviceInfoUtilsTest {

	private DarwinAccessController mService;
	private DarwinDeviceManager mManager;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		mService = DarwinHost.bind(app);
		mManager = new DarwinDeviceManager(app, "test");
		DarwinDeviceSetting payment = DarwinDeviceSetting.createInstance("2,25.00", DarwinDeviceSetting.UseType.PAYMENT);
		// init blocks, so it runs on a worker thread while the main looper is idled, and the tests
		// must not start unless it reports true.
		assertTrue(DarwinHost.offMainThread(() -> mManager.init(payment)));
	}

	@After
	public void tearDown() {
		// Clears the serial set by a test so it does not carry into a later one.
		SystemProperties.set("persist.device.serialno", null);
	}

	private ResponseDarwinDeviceInfo request(DarwinDeviceInfoConfig config) throws Exception {
		return DarwinHost.offMainThread(() -> DarwinDeviceInfoUtils.requestDeviceInfo(config, mManager, 100));
	}

	@Test
	public void rwInfoAndPfVersionFromDeviceThenPfVersionKept() throws Exception {
		SystemProperties.set("persist.device.serialno", "SN0001");
		// Reply to main command 0x00, with 0x02 at byte 0, 5 at 1, 7 at 2 and the product at 5;
		// the asserts expect tamper 1, status 5, volume 7 and product RW-MODEL.
		mService.queueReply(Frames.pf(0x00, 0x00, Frames.data(48, 0, 0x02, 1, 5, 2, 7, 5, "RW-MODEL", 17, "RWSERIAL")));
		// Bytes 32 and 33 hold 0x34 and 0x12, and the test expects them read low byte first as PF
		// model 0x1234.
		mService.queueReply(Frames.pf(0x25, 0x00, Frames.data(48, 0, "IPL1.00", 16, "PF2.00", 32, 0x34, 33, 0x12)));
		ResponseDarwinDeviceInfo info = request(new DarwinDeviceInfoConfig().needModelAndSno().needRWInfo().needPFVersion());

		assertEquals(0, info.getUpos());
		// Expected from the persist.device.serialno property, not from the RWSERIAL text in the
		// frame.
		assertEquals("SN0001", info.getSerial());
		assertEquals(1, info.getTamperDetect());
		assertEquals(5, info.getRWStatusNo());
		assertEquals(7, info.getSoundVolume());
		assertEquals("RW-MODEL", info.getRWProduct());
		assertEquals("PF2.00", info.getPFVersion());
		assertEquals("IPL1.00", info.getIPLVersion());
		assertEquals(0x1234, info.getPFModel());
		assertEquals(2, mService.getWrittenFrames().size());
		// Byte 2 holds the main command in the layout Frames builds, so the second frame written
		// is the 0x25 request.
		assertEquals(0x25, mService.getWrittenFrames().get(1)[2]);

		// Nothing is queued and the written count stays 2, so the PF version is expected without a
		// new exchange.
		info = request(new DarwinDeviceInfoConfig().needPFVersion());
		assertEquals(0, info.getUpos());
		assertEquals("PF2.00", info.getPFVersion());
		assertEquals(2, mService.getWrittenFrames().size());
	}

	@Test
	public void errorCodesForBadArgumentsTimeoutAndBadFrame() throws Exception {
		assertEquals(104, request(null).getUpos());
		assertEquals(104, request(new DarwinDeviceInfoConfig()).getUpos());
		assertEquals(104, request(new DarwinDeviceInfoConfig().needDeviceVersion(new byte[0])).getUpos());
		// needUnified alone succeeds without writing any frame.
		assertEquals(0, request(new DarwinDeviceInfoConfig().needUnified()).getUpos());
		assertEquals(0, mService.getWrittenFrames().size());
		// Called directly, because a null manager or a negative timeout is expected to be refused
		// before anything blocks.
		assertEquals(104, DarwinDeviceInfoUtils.requestDeviceInfo(new DarwinDeviceInfoConfig().needRWInfo(), null, 100).getUpos());
		assertEquals(104, DarwinDeviceInfoUtils.requestDeviceInfo(new DarwinDeviceInfoConfig().needRWInfo(), mManager, -1).getUpos());

		assertEquals(112, request(new DarwinDeviceInfoConfig().needRWInfo()).getUpos());

		// 47 data bytes, one fewer than the good reply, and the test expects code 111.
		mService.queueReply(Frames.pf(0x00, 0x00, new byte[47]));
		ResponseDarwinDeviceInfo info = request(new DarwinDeviceInfoConfig().needRWInfo().needPFDetail());
		assertEquals(111, info.getUpos());
		assertNull(info.cloneApId());
		// The count covers both the timed-out request and this one.
		assertEquals(2, mService.getWrittenFrames().size());
	}
}
