// Stand-in for Facebook Audience Network's AdSettings: only remembers test devices.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<String>();

    /**
     * Only stores the id; the real call makes that device receive test ads.
     */
    public static void addTestDevice(String testDevice) {
        synchronized (testDevices) {
            testDevices.add(testDevice);
        }
    }
}
