package com.nd.android;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * Files on the shared SD card that the app writes for anyone (its caches, settings, backups, downloads) and that a
 * test needs absent: moved aside before the test, and after it put back in place of what the test left there.
 */
public class SdCardAside extends ExternalResource {

	private final String[] paths;

	public SdCardAside(String... paths) {
		this.paths = paths;
	}

	@Override
	protected void before() {
		for (String path : paths) {
			if (!aside(path).exists()) // one there is kept from a run that was stopped
				new File(path).renameTo(aside(path));
			new File(path).delete();
		}
	}

	@Override
	protected void after() {
		for (String path : paths) {
			new File(path).delete();
			aside(path).renameTo(new File(path));
		}
	}

	private static File aside(String path) {
		return new File(path + ".aside");
	}
}
