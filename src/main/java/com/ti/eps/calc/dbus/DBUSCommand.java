/*
 * Defines a fixed set of link-protocol commands, each with a byte code, a short abbreviation and a
 * description. A static table maps a received byte back to its command, and find returns null for
 * a byte with no command. Equality and hashing use only the abbreviation, not the byte.
 */
package com.ti.eps.calc.dbus;

import java.util.HashMap;
import java.util.Map;

public class DBUSCommand {
	public static final DBUSCommand ACK = new DBUSCommand(
			(byte) 86, "ACK", "Acknowledge");

	public static final DBUSCommand CHK = new DBUSCommand(
			(byte) 90, "CHK", "Checksum Error");

	public static final DBUSCommand DBL = new DBUSCommand(
			(byte) 42, "DBL", "Disable Background Processing Link");

	public static final DBUSCommand DKE = new DBUSCommand(
			(byte) 44, "DKE", "Disable Key Echo");

	public static final DBUSCommand DONE = new DBUSCommand(
			(byte) 146, "DONE", "Done");

	public static final DBUSCommand DVL = new DBUSCommand(
			(byte) 136, "DVL", "Delete Variable Link");

	public static final DBUSCommand EBL = new DBUSCommand(
			(byte) 41, "EBL", "Enable Background Processing Link");

	public static final DBUSCommand EKE = new DBUSCommand(
			(byte) 43, "EKE", "Enable Key Echo");

	public static final DBUSCommand EOR = new DBUSCommand(
			(byte) 54, "EOR", "Error on Request");

	public static final DBUSCommand EPL = new DBUSCommand(
			(byte) 137, "EPL", "Execute Program Link");

	public static final DBUSCommand GET = new DBUSCommand(
			(byte) 162, "GET", "Get Data Object");

	public static final DBUSCommand GTE = new DBUSCommand(
			(byte) 183, "GTE", "Get Data Element");

	public static final DBUSCommand RDC = new DBUSCommand(
			(byte) 104, "RDC", "Request Device Characteristics");

	public static final DBUSCommand RDI = new DBUSCommand(
			(byte) 45, "RDI", "Request Device Information");

	public static final DBUSCommand REQ = new DBUSCommand(
			(byte) 109, "REQ", "Request Screen Image");

	public static final DBUSCommand RDY = new DBUSCommand(
			(byte) 9, "RDY", "Ready for Data");

	public static final DBUSCommand RIOA = new DBUSCommand(
			(byte) 116, "RIOA", "Request I/O Address");

	public static final DBUSCommand RTC = new DBUSCommand(
			(byte) 120, "RTC", "Request To Continue");

	public static final DBUSCommand RTS = new DBUSCommand(
			(byte) 6, "RTS", "Request To Send");

	public static final DBUSCommand SETP = new DBUSCommand(
			(byte) 202, "SETP", "Send and Execute Temporary Program");

	public static final DBUSCommand SEND = new DBUSCommand(
			(byte) 201, "SEND", "Send Data Object");

	public static final DBUSCommand SKY = new DBUSCommand(
			(byte) 135, "SKY", "Send Keypress");

	public static final DBUSCommand SIOA = new DBUSCommand(
			(byte) 71, "SIOA", "Set IO Address");

	public static final DBUSCommand XDP = new DBUSCommand(
			(byte) 21, "XDP", "Transmit Data Packet");

	private byte value;
	private String abbr, desc;

	/**
	 * Keyed by the boxed command byte, which is signed. A code such as (byte) 146 is stored as
	 * -110, so find must be given the same cast byte.
	 */
	private static final Map<Byte, DBUSCommand> commands = new HashMap<>();

	static {
		// The map is declared after the constants, so it is still null while they are constructed.
		// Registering here, once everything above is initialized, avoids hitting that null map.
		registerCommand(ACK);
		registerCommand(CHK);
		registerCommand(DBL);
		registerCommand(DKE);
		registerCommand(DONE);
		registerCommand(DVL);
		registerCommand(EBL);
		registerCommand(EKE);
		registerCommand(EOR);
		registerCommand(EPL);
		registerCommand(GET);
		registerCommand(GTE);
		registerCommand(RDC);
		registerCommand(RDI);
		registerCommand(REQ);
		registerCommand(RDY);
		registerCommand(RIOA);
		registerCommand(RTC);
		registerCommand(RTS);
		registerCommand(SETP);
		registerCommand(SEND);
		registerCommand(SKY);
		registerCommand(SIOA);
		registerCommand(XDP);
	}

	/**
	 * Private, so the constants above are the only commands that exist.
	 */
	private DBUSCommand(final byte value, final String abbr,
			final String desc) {
		this.value = value;
		this.abbr = abbr;
		this.desc = desc;
	}

	public byte getValue() {
		return this.value;
	}

	public String getAbbreviation() {
		return this.abbr;
	}

	public String getDescription() {
		return this.desc;
	}

	@Override
	public String toString() {
		return this.abbr;
	}

	/**
	 * Consistent with equals, which compares abbreviations, so two commands with the same
	 * abbreviation hash alike.
	 */
	@Override
	public int hashCode() {
		return abbr.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof DBUSCommand) {
			return ((DBUSCommand) obj).abbr.equals(abbr);
		} else {
			return false;
		}
	}

	/**
	 * A later command with the same byte would replace the earlier one in the table. No two
	 * constants above share a byte, so each one stays findable. The lock guards the shared map
	 * during writes.
	 */
	private static void registerCommand(final DBUSCommand cmd) {
		synchronized (commands) {
			commands.put(cmd.value, cmd);
		}
	}

	/**
	 * Returns null for an unregistered byte; reads take the same lock as registration.
	 */
	public static DBUSCommand find(final byte value) {
		synchronized (commands) {
			return commands.get(value);
		}
	}

}
