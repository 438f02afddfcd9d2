package com.ti.eps.calc.dbus;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing a DBUS device code.
 */
public class DBUSDeviceCode {

    /** TI-Nspire (CX) CAS device code. */
    public static final DBUSDeviceCode UNIT_NSPIRE_CAS =
        new DBUSDeviceCode((byte) 0x0e, "TI-NSpire CAS");
    /** TI-Nspire (CX) device code. */
    public static final DBUSDeviceCode UNIT_NSPIRE =
        new DBUSDeviceCode((byte) 0x1e, "TI-NSpire");

    /** TI-Nspire (CX) CAS Color device code. */
    public static final DBUSDeviceCode UNIT_NSPIRE_CAS_COLOR =
        new DBUSDeviceCode((byte) 0x0f, "TI-NSpire CAS");
    /** TI-Nspire (CX) Color device code. */
    public static final DBUSDeviceCode UNIT_NSPIRE_COLOR =
        new DBUSDeviceCode((byte) 0x1f, "TI-NSpire");

    /** Java device code. */
    public static final DBUSDeviceCode JAVA =
        new DBUSDeviceCode((byte) 0x00, "Java");

    /** Device code indicating no devcode. */
    public static final DBUSDeviceCode NONE =
        new DBUSDeviceCode((byte) 0x00, "None");

    /**
     * Lookup table from raw code byte to instance. NONE is never registered, so find((byte) 0)
     * returns JAVA, which shares the value 0x00.
     */
    private static final Map<Byte, DBUSDeviceCode> codes =
        new HashMap<Byte, DBUSDeviceCode>();

    static {
        registerCode(UNIT_NSPIRE_CAS);
        registerCode(UNIT_NSPIRE);

        registerCode(UNIT_NSPIRE_CAS_COLOR);
        registerCode(UNIT_NSPIRE_COLOR);

        // JAVA is registered last among the zero-valued codes, so it owns the 0x00 slot.
        registerCode(JAVA);
    }

    private byte value;
    private String name;

    private DBUSDeviceCode(byte value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Gets the byte value of this code.
     */
    public byte getValue() {
        return value;
    }

    /**
     * Gets the human-readable name of this unit code.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the human-readable name of this unit code.
     */
    private void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /**
     * Hashes by value, as equals compares, so equal codes such as JAVA and NONE hash alike and a
     * rename leaves the hash as it was.
     */
    public int hashCode() {
        return value;
    }

    /**
     * Equality compares only the byte value, so JAVA and NONE are equal even though their names
     * differ.
     */
    public boolean equals(Object o) {
        if (o instanceof DBUSDeviceCode) {
            DBUSDeviceCode other = (DBUSDeviceCode) o;
            return other.value == value;
        } else {
            return false;
        }
    }

    private static void registerCode(DBUSDeviceCode code) {
        synchronized (codes) {
            codes.put(Byte.valueOf(code.value), code);
        }
    }

    /**
     * Returns the existing instance for a known value and renames it in place when the name
     * differs, which changes the name seen by every holder of that shared instance. Callers are
     * served one at a time, so a new value gets a single instance.
     */
    public static synchronized DBUSDeviceCode registerCode(byte value, String name) {
        DBUSDeviceCode code = find(value);
        if (code == null) {
            code = new DBUSDeviceCode(value, name);
            registerCode(code);
        } else if (!code.getName().equals(name)) {
            code.setName(name);
        }
        return code;
    }

    /**
     * Returns null for an unregistered byte. The map lock is held only for the get.
     */
    public static DBUSDeviceCode find(byte value) {
        synchronized (codes) {
            return codes.get(Byte.valueOf(value));
        }
    }

}
