package com.ti.eps.calc.dbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DBUSDataTypeTest {

	@Test
	public void findsRegisteredNspireTypeByNameCodeAndExtension() {
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(DBUSDeviceCode.UNIT_NSPIRE_CAS.getValue());
		assertEquals(DBUSDeviceCode.UNIT_NSPIRE_CAS, handler.getDeviceCode());
		DBUSDataType document = DBUSDataType.find(DBUSDeviceCode.UNIT_NSPIRE_CAS, "Nspire Document");
		assertEquals(0x1a, document.getValue());
		assertSame(document, DBUSDataType.find(DBUSDeviceCode.UNIT_NSPIRE_CAS, (byte) 0x1a));
		DBUSDataType[] documents = DBUSDataType.findByExtension("TNS");
		assertEquals(2, documents.length);
		assertEquals("tns", documents[0].getExtension());
		assertNull(DBUSDataType.find(DBUSDeviceCode.UNIT_NSPIRE_CAS, "No Such Type"));
	}

	@Test
	public void tokenAndFontStringsKeepTextAndBytes() {
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(DBUSDeviceCode.UNIT_NSPIRE.getValue());
		TokenString tokens = handler.newTokenString("x\u00b2+1");
		assertEquals("x\u00b2+1", tokens.toString());
		assertArrayEquals("x\u00b2+1".getBytes(StandardCharsets.UTF_8), tokens.toBytes());
		FontString font = handler.newFontString("Period 1");
		assertEquals("Period 1", font.toAscii());
		byte[] trimmed = handler.removeLeadingTrailingSpaceTokens("  Y1 ".getBytes(StandardCharsets.UTF_8));
		assertEquals("Y1", new String(trimmed, StandardCharsets.UTF_8));
	}
}
