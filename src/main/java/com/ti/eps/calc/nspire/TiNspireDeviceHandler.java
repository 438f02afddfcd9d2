/*
 * Keeps all of the CAS handler's behaviour but reports the non-CAS device code. findDataType
 * therefore resolves "tns" to the type this class registers for UNIT_NSPIRE when it loads.
 */
package com.ti.eps.calc.nspire;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;

/**
 *
 * TI-Nspire non CAS handler.
 */
public class TiNspireDeviceHandler extends TiNspireCasDeviceHandler {

	public static final String DOCUMENT_EXTENSION = "tns";
	public static final byte DATA_TYPE_CODE_APPVAR = 0x1a;

	public static final DBUSDataType DATA_TYPE_APPVAR = DBUSDataType.registerType(
			DBUSDeviceCode.UNIT_NSPIRE,
			DATA_TYPE_CODE_APPVAR,
			DOCUMENT_EXTENSION,
			DBUSDataType.NSPIRE_DOCUMENT);

	@Override
	public DBUSDeviceCode getDeviceCode() {
		return DBUSDeviceCode.UNIT_NSPIRE;
	}
}
