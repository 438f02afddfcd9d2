/*
 * Models one DBUS packet as a device code, a command and an optional payload, and converts it to
 * and from wire bytes. On the wire a packet is a 4-byte header (device byte, command byte, 16-bit
 * little-endian length). For a non-null payload the header is followed by the payload and a 16-bit
 * little-endian checksum. ACK and SKY packets instead carry two payload bytes in the length field
 * and end after the header. toBuffer and fromBuffer share this layout, and calcChecksum gives the
 * sum that one writes and the other verifies.
 */
package com.ti.eps.calc.dbus;

/**
 * Class representing a single DBUS packet.
 */
public class DBUSPacket {

    /**
     * The generic RDC packet, without a device code.
     */
    public static final DBUSPacket RDC_PACKET = new DBUSPacket(
        DBUSDeviceCode.NONE, DBUSCommand.RDC, null);

    /*
     * Static buffer used by toString methods
     */
    private static final StringBuffer TO_STRING_BUFFER = new StringBuffer();
    
    protected DBUSDeviceCode devcode;
    protected DBUSCommand cmd;
    protected byte[] payload;
    /**
     * Output array kept by toBuffer and reused while the wire length stays the same, so an earlier
     * result from this packet is overwritten by the next call.
     */
    private byte[] buffer;

    public DBUSPacket(DBUSDeviceCode devcode, DBUSCommand cmd, byte[] payload) {
        this.devcode = devcode;
        this.cmd = cmd;
        this.payload = payload;
    }

    public String toString() {
        // The buffer is shared by all packets, so it is the lock.
        synchronized (TO_STRING_BUFFER) {
            TO_STRING_BUFFER.setLength(0);
            TO_STRING_BUFFER.append("{ ");
            TO_STRING_BUFFER.append("[DeviceCode: " + devcode + "] ");
            TO_STRING_BUFFER.append("[Command: " + cmd + "] ");
            if (payload != null) {
                TO_STRING_BUFFER.append("[Payload: ");
                for(int b = 0; b < payload.length; ++b) {
                    String hex = Integer.toHexString(payload[b] & 0xFF);
                    // Each byte prints as two lowercase hex digits, so 0x05 becomes "0x05 " and
                    // 0xAB becomes "0xab ".
                    if(hex.length() < 2) {
                        TO_STRING_BUFFER.append("0x0");
                    } else {
                        TO_STRING_BUFFER.append("0x");
                    }
                    TO_STRING_BUFFER.append(hex);
                    TO_STRING_BUFFER.append(" ");
                }
                TO_STRING_BUFFER.append("]");
            }
            TO_STRING_BUFFER.append(" }");
            return TO_STRING_BUFFER.toString();
        }
    }

    public DBUSDeviceCode getDeviceCode() {
        return devcode;
    }

    public DBUSCommand getCommand() {
        return cmd;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Counts stored payload bytes, 0 for a null payload; for ACK and SKY this is the stored size
     * even though those payload bytes travel in the header.
     */
    public int getLength() {
        return payload != null ? payload.length : 0;
    }

    public void setDeviceCode(DBUSDeviceCode devcode) {
        this.devcode = devcode;
    }

    public void setCommand(DBUSCommand cmd) {
        this.cmd = cmd;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Gives 0 for a null payload, and toBuffer then writes no checksum bytes.
     */
    public int getChecksum() {
        return payload != null ? calcChecksum(payload, 0, payload.length) : 0x0000;
    }

    /**
     * Converts a packet to a buffer that can be sent to a host.
     */
    public byte[] toBuffer() {
        final int checksum = getChecksum();
        // Header plus, for a non-null payload that is not ACK or SKY, the payload and 2 checksum
        // bytes; a 3-byte payload gives 4 + 3 + 2 = 9.
        final int bufferLength = 4
            + (payload != null && !lengthIsPayload(cmd) ? payload.length + 2 : 0);
        if (buffer == null || buffer.length != bufferLength) {
            buffer = new byte[bufferLength];
        }

        buffer[0] = devcode.getValue();
        buffer[1] = cmd.getValue();
        if (payload == null) {
            buffer[3] = buffer[2] = 0;
        } else {
            // An ACK or SKY payload goes in the length field, zero-padded to its 2 bytes.
            if (lengthIsPayload(cmd)) {
                buffer[2] = payload.length > 0 ? payload[0] : 0;
                buffer[3] = payload.length > 1 ? payload[1] : 0;
            } else {
                // Length goes low byte first, so a 300-byte payload writes 0x2C then 0x01.
                buffer[2] = (byte) (payload.length & 0x0FF);
                buffer[3] = (byte) ((payload.length >> 8) & 0x0FF);
                System.arraycopy(payload, 0, buffer, 4, payload.length);
                // Checksum also goes low byte first, straight after the payload.
                buffer[4 + payload.length] = (byte) (checksum & 0x0FF);
                buffer[4 + payload.length + 1] = (byte)
                    ((checksum >> 8) & 0x0FF);
            }
        }

        return buffer;
    }

    /**
     * Retrieves a packet from a buffer.
     */
    public static DBUSPacket fromBuffer(byte[] buffer) {
        if (buffer.length < 4) {
            throw new IllegalArgumentException("Buffer is too short to contain a DBUS packet");
        }

        DBUSDeviceCode devcode = DBUSDeviceCode.find(buffer[0]);
        DBUSCommand command = DBUSCommand.find(buffer[1]);

        if (devcode == null) {
            throw new IllegalArgumentException("Not a valid DBUS device code.");
        }
        if (command == null) {
            throw new IllegalArgumentException("Not a valid DBUS command.");
        }

        // An ACK or SKY packet carries its 2-byte payload in the length field and has no checksum.
        if (lengthIsPayload(command)) {
            return new DBUSPacket(devcode, command, new byte[] {buffer[2], buffer[3]});
        }
        // Little-endian, so length bytes 0x00 then 0x01 give 256.
        final int length = ((buffer[3] & 0x0FF) << 8) | (buffer[2] & 0x0FF);
        // A zero length yields a null payload with no checksum read, the form toBuffer writes for
        // a null payload.
        if (length == 0) {
            return new DBUSPacket(devcode, command, null);
        }
        // Needs the header, the payload and 2 checksum bytes; any bytes past those are ignored.
        if (buffer.length < 6 + length) {
            throw new IllegalArgumentException("Buffer is too short to contain a DBUS packet with the specified payload length");
        }

        final int checksum = ((buffer[5+length] & 0x0FF) << 8) | (buffer[4+length] & 0x0FF);
        if (DBUSPacket.calcChecksum(buffer, 4, length) != checksum) {
            throw new IllegalArgumentException("Invalid DBUS payload checksum");
        }

        final byte[] payload = new byte[length];
        System.arraycopy(buffer, 4, payload, 0, length);
        return new DBUSPacket(devcode, command, payload);
    }

    /**
     * Adds each byte as unsigned 0 to 255 and keeps the low 16 bits; bytes 0xFF and 0x02 sum to
     * 257, which is 0x0101.
     */
    public static int calcChecksum(byte[] buffer, int offset, int length) {
        int sum = 0;
        for (int i = 0; i < length; ++i) {
            sum += buffer[i + offset] & 0x0FF;
        }
        return sum & 0xFFFF;
    }


    private static boolean lengthIsPayload(DBUSCommand cmd) {
        return DBUSCommand.SKY.equals(cmd)
                || DBUSCommand.ACK.equals(cmd);
    }

}
