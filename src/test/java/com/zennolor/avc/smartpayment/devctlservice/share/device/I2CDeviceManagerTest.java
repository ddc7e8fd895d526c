/*
 * Checks DeviceManager's controller factory and an I2CDeviceManager session running over an
 * I2CAccessorStandIn. The accessor records every buffer written and returns replies queued on it.
 * A manager must be opened with init and a single setting before write succeeds. Each write
 * advances the manager's own sequence and stamps it into the frame, and read hands back queued
 * replies one at a time.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.DeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestDeviceInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class I2CDeviceManagerTest {

	@Test
	public void deviceManagerCreatesByTypeAndDestroys() throws Exception {
		DeviceManager deviceManager = DeviceManager.getInstance();
		// NONE yields no controller, while DARWIN and I2C yield their managers. The most recently
		// created controller is what getDevice returns, until destroyDeviceController clears it.
		assertNull(deviceManager.createDeviceController(RuntimeEnvironment.getApplication(), ControlDeviceManager.DeviceType.NONE, "test"));
		ControlDeviceManager darwin = deviceManager.createDeviceController(RuntimeEnvironment.getApplication(), ControlDeviceManager.DeviceType.DARWIN, "test");
		assertTrue(darwin instanceof DarwinDeviceManager);
		ControlDeviceManager i2c = deviceManager.createDeviceController(RuntimeEnvironment.getApplication(), ControlDeviceManager.DeviceType.I2C, "test");
		assertTrue(i2c instanceof I2CDeviceManager);
		assertEquals(i2c, deviceManager.getDevice());
		deviceManager.destroyDeviceController();
		assertNull(deviceManager.getDevice());
	}

	@Test
	public void sessionWritesWithOwnSequenceAndReads() throws Exception {
		I2CAccessorStandIn accessor = new I2CAccessorStandIn();
		I2CDeviceSetting setting = new I2CDeviceSetting(accessor);
		I2CDeviceManager manager = new I2CDeviceManager(RuntimeEnvironment.getApplication(), "test");
		// Writing before init fails, and init with two settings is refused; only the one-setting
		// init opens the session.
		assertFalse(manager.write(setting, new RequestDeviceInformation()));
		assertFalse(manager.init(setting, setting));
		assertTrue(manager.init(setting));

		// write increments the sequence before sending, so 0x1233 goes out as 0x1234, low byte
		// 0x34 at frame byte 6 and high byte 0x12 at byte 7.
		manager.setSequence(0x1233);
		assertTrue(manager.write(setting, new RequestDeviceInformation()));
		assertEquals(0x1234, manager.getSequence());
		byte[] written = accessor.getWrittenBuffers().get(0);
		assertEquals(0x34, written[6]);
		assertEquals(0x12, written[7]);

		// A queued reply is returned once; once the queue is empty, read returns null.
		accessor.queueReply(new byte[] {1, 2, 3});
		assertArrayEquals(new byte[] {1, 2, 3}, manager.read(setting, 100));
		assertNull(manager.read(setting, 100));
		// clearSequence resets the counter to zero, so the next write would stamp 1.
		manager.clearSequence();
		assertEquals(0, manager.getSequence());
	}
}
