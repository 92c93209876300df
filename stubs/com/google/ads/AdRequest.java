// Stand-in for the ad service's ad request (the ad SDK is not served): it only keeps the test devices.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";

	private final Set<String> testDevices = new LinkedHashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}

	public Set<String> getTestDevices() {
		return testDevices;
	}
}
