/*
 * Plain stand-in for the I2C bus, a device that is not rebuilt here. It records the written
 * buffers and answers reads with the replies its user queued; it makes up no reply of its own.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class I2CAccessorStandIn implements I2CAccessor {

	private final ArrayDeque<byte[]> mReplies = new ArrayDeque<byte[]>();
	private final List<byte[]> mWritten = new ArrayList<byte[]>();

	@Override
	public synchronized int writeI2cBuffer(byte[] buffer, int timeout) {
		mWritten.add(buffer.clone());
		return buffer.length;
	}

	@Override
	public synchronized byte[] readI2cBuffer(int timeout) {
		return mReplies.poll();
	}

	/** Queues the device's next reply. */
	public synchronized void queueReply(byte[] reply) {
		mReplies.add(reply);
	}

	/** The buffers written so far, oldest first. */
	public synchronized List<byte[]> getWrittenBuffers() {
		return new ArrayList<byte[]>(mWritten);
	}
}
