package com.ti.eps.calc.dbus;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.nspire.TiNspireCasDeviceHandler;
import com.ti.eps.calc.nspire.TiNspireDeviceHandler;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * <code>DBUSDeviceRegistry</code> is a registry of handlers by device code.
 */
public class DBUSDeviceRegistry {

    private static final Logger LOGGER =
        Logger.getLogger(DBUSDeviceRegistry.class.getSimpleName());

    // One slot for every possible unsigned unit code byte
    private static final DBUSDeviceHandler handlers[] = new DBUSDeviceHandler[0x100];
    static
    {
        // The index is masked with 0xFF so the signed byte maps into 0..255. Plain and Color
        // models share the same handler classes, but each slot gets its own instance.
        handlers[DBUSDeviceCode.UNIT_NSPIRE_CAS.getValue() & 0xFF] = new TiNspireCasDeviceHandler();
        handlers[DBUSDeviceCode.UNIT_NSPIRE.getValue() & 0xFF] = new TiNspireDeviceHandler();
        handlers[DBUSDeviceCode.UNIT_NSPIRE_CAS_COLOR.getValue() & 0xFF] = new TiNspireCasDeviceHandler();
        handlers[DBUSDeviceCode.UNIT_NSPIRE_COLOR.getValue() & 0xFF] = new TiNspireDeviceHandler();
        handlers[DBUSDeviceCode.JAVA.getValue() & 0xFF] = TiCalc.getDeviceHandler(DBUSDeviceCode.JAVA);
    }

    /**
     * Module initializer. Call once at startup before you access anything
     * else in this API.
     */
    public static void init() {
        LOGGER.info("Initialized");
    }

    /**
     * Finds a device handler by the associated unit code.
     *
     * @param code the calculator model unit code
     */
    public static DBUSDeviceHandler getDeviceHandler(byte code) {
        return handlers[code & 0xFF];
    }

    /**
     * Finds a device handler by attempting to match the file header.
     *
     * @param header the device file header
     */
    public static DBUSDeviceHandler findDeviceFileHandler(ByteBuffer header) {
        // Handlers are tried in ascending code order and the first match wins. A handler class
        // registered under several codes may be consulted more than once.
        for (DBUSDeviceHandler h : handlers) {
            if (h == null) continue;
            if (h.isValidHeader(header)) {
                return h;
            }
        }
        return null;
    }

}
