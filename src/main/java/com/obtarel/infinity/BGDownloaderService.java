/*
 * Configures the expansion-file downloader service with the key from Engine, a fixed salt, and
 * BGAlarmReceiver as the receiver its alarms target.
 */
package com.obtarel.infinity;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class BGDownloaderService extends DownloaderService {
	/**
	 * A fixed 20-byte array that getSALT returns on every call.
	 */
	public static final byte[] SALT = new byte[] { (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00 };

	@Override
	public String getPublicKey() {
		return Engine.BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return BGAlarmReceiver.class.getName();
	}
}
