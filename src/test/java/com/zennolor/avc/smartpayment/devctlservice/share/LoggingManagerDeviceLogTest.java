/*
 * Checks that a failed LCD back-light reply writes exactly one warning through LoggingManager.
 * Because LoggingManager.init is never called, no device.log file is created.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;

import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseLcdBackLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingManagerDeviceLogTest {

	@Test
	public void deviceFailureIsLoggedAndNotFiledBeforeInit() {
		// The frame carries result byte 0x85, so inputDeviceResult returns false.
		assertFalse(new ResponseLcdBackLight().inputDeviceResult(Frames.pf(0x20, 0x02, (byte) 0x85, (byte) 0)));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggingManager");
		// command=2002 below is the main and sub command 0x20 and 0x02, as formatted by
		// putLogDevice.
		assertEquals(1, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		// 0x85 is read as a signed byte
		assertEquals("putLogDevice category=64 result=-123 code=-1 command=2002 detail=null", logs.get(0).msg);
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "device.log").exists());
	}
}
