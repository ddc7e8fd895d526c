/*
 * Drives BuzzerPluginService end to end under Robolectric. It registers the devctlservice package
 * with a signature, sets the SKU and serial system properties, binds the DarwinHost controller and
 * queues the two replies the service will read, then creates and starts the service. It then waits
 * for the worker thread to end before destroying the service. Nothing is asserted; the outcome is
 * what the service prints.
 */
package com.zennolor.avc.smartpayment.devctlservice.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemProperties;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.DarwinHost;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

/**
 * Runs BuzzerPluginService with Robolectric as the Android host and the DarwinAccessController
 * stand-in as the device: `mvn -B -q test -Dtest=PluginServiceExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo devctlservice = new PackageInfo();
		devctlservice.packageName = "com.zennolor.avc.smartpayment.devctlservice";
		devctlservice.signatures = new Signature[] {new Signature("devctlservice certificate".getBytes(StandardCharsets.US_ASCII))};
		// The installed signature gives buildWhitelists in onCreate a certificate for the
		// devctlservice package.
		shadowOf(app.getPackageManager()).installPackage(devctlservice);
		SystemProperties.set("persist.device.sku", "PT-100");
		SystemProperties.set("persist.device.serialno", "0123456789");

		// The device's replies: the buzzer's result, then the PF version.
		DarwinAccessController device = DarwinHost.bind(app);
		// Replies are consumed in queue order, so this one must answer the buzzer read and the
		// next one the device information request.
		device.queueReply(Frames.pf(0x11, 0x02, new byte[16]));
		device.queueReply(Frames.pf(0x25, 0x00, Frames.data(48, 0, "IPL 01.02", 16, "PF 03.04", 32, 0x07)));

		ServiceController<BuzzerPluginService> controller = Robolectric.buildService(BuzzerPluginService.class).create().startCommand(0, 1);
		// Robolectric runs main-looper tasks only when the looper is idled, so the loop idles it
		// and sleeps briefly until isWorking reports that the worker has ended.
		while (controller.get().isWorking()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		controller.destroy();
	}
}
