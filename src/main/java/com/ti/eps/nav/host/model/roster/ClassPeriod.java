package com.ti.eps.nav.host.model.roster;

/**
 * A class period: the students taking part and the type of handheld they use.
 */
public class ClassPeriod {

    /**
     * The device type is fixed when the period is made.
     */
    private final int deviceType;

    public ClassPeriod(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
