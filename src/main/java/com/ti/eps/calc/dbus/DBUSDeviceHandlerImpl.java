package com.ti.eps.calc.dbus;

import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;

import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>DBUSDeviceHandlerImpl</code> supplies an abstract implementation of
 * the <code>DBUSDeviceHandler</code> interface.
 */
public abstract class DBUSDeviceHandlerImpl implements DBUSDeviceHandler {

    private static final Logger LOGGER = Logger.getLogger(
            DBUSDeviceHandlerImpl.class.getSimpleName());

    /**
     * Header layout: device code, command, then a two-byte length, followed by the payload and a
     * two-byte checksum when the payload is non-empty.
     */
    private static final int DEVICE_CODE_POS = 0;
    private static final int COMMAND_POS = 1;
    private static final int PAYLOAD_LENGTH_POS = 2;
    private static final int PAYLOAD_LENGTH_LENGTH = 2;
    private static final int HEADER_LENGTH = 4;
    private static final int CHECKSUM_LENGTH = 2;


    /**
     * Consumes one packet from the buffer, or returns null with the position unchanged when a full
     * header or packet has not arrived yet. Bytes that cannot start a valid packet are dropped one
     * at a time until the stream resynchronises.
     */
    public DBUSPacket parsePacket(ByteBuffer packetData) {
        DBUSPacket packet = null;
        DBUSDeviceCode devcode;
        DBUSCommand dbusCommand;
        byte[] payloadData;
        int totalPacketLength;

        // Sets the byte order on the caller's buffer, and that order stays in effect after this
        // method returns.
        packetData.order(byteOrder());
        while (true) {
            LOGGER.finest("Top of parsePacket loop");
            // Wait for a complete header to show up
            if (packetData.remaining() < HEADER_LENGTH) {
                return null;
            }

            // Double-check to make sure we got the right start
            devcode = getDeviceCode();
            byte unitCode = packetData.get(packetData.position() + DEVICE_CODE_POS);
            // A zero unit code is accepted as "no device" and produces a packet tagged NONE rather
            // than this handler's code.
            if (unitCode == 0) {
                devcode = DBUSDeviceCode.NONE;
            } else if (unitCode != devcode.getValue()) {
                LOGGER.log(Level.INFO, "Incorrect unit code -- flushing 1 byte");
                packetData.get();
                continue;
            }

            // Get the command out of the packet (but don't move forward yet)
            byte command = packetData.get(packetData.position() + COMMAND_POS);
            dbusCommand = parseCommand(command);


            // Check the command
            if (dbusCommand == null) {
                LOGGER.log(Level.INFO, "Invalid command 0x" +
                        Integer.toHexString(command) + " -- flushing 1 byte");
                packetData.get();
                continue;
            }

            // Now parse the length
            if (lengthIsPayload(dbusCommand)) {
                LOGGER.finest("length is payload");
                // For these commands the two length bytes are themselves the payload, so the
                // packet is exactly the 4-byte header and has no checksum.
                payloadData = new byte[PAYLOAD_LENGTH_LENGTH];
                totalPacketLength = HEADER_LENGTH;
                for (int i = 0; i < payloadData.length; ++i) {
                    payloadData[i] = packetData.get(
                            packetData.position() + PAYLOAD_LENGTH_POS + i);
                }
                break;
            } else {
                // Find the payload and checksum
                LOGGER.finest("Looking for packet payload");
                // The length is read unsigned, for example bytes 0x10 0x00 give 16 in
                // little-endian, so the total packet length is 4 + 16 + 2 = 22.
                int payloadLength = packetData.getShort(
                        packetData.position() + PAYLOAD_LENGTH_POS) & 0x0ffff;
                totalPacketLength =
                        HEADER_LENGTH + payloadLength + CHECKSUM_LENGTH;

                if (LOGGER.isLoggable(Level.FINER)) {
                    LOGGER.finer("payloadLength=" + payloadLength + " " +
                            "totalPacketLength=" + totalPacketLength);
                }

                // Do we have enough data, or do we need to defer the
                // packet until more is read?
                if (payloadLength > 0) {
                    if (packetData.remaining() < totalPacketLength) {
                        if (LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE, "Buffered data has " +
                                    "incomplete packet -- deferring, " +
                                    "packetData.remaining()=" +
                                    packetData.remaining() + " is less " +
                                    "than totalPacketLength=" +
                                    totalPacketLength);
                        }
                        return null;
                    } else {
                        // OK, we have enough data. Does it checksum?
                        int checksum = packetData.getShort(
                                packetData.position() + HEADER_LENGTH +
                                        payloadLength) & 0x0ffff;
                        payloadData = new byte[payloadLength];
                        for (int i = 0; i < payloadData.length; ++i) {
                            payloadData[i] = packetData.get(
                                    packetData.position() + HEADER_LENGTH + i);
                        }
                        // The checksum covers only the payload bytes, not the header.
                        int realChecksum = DBUSPacket.calcChecksum(
                                payloadData, 0, payloadData.length);
                        if (realChecksum == checksum) {
                            break;
                        } else {
                            LOGGER.log(Level.INFO, "DBUSPacket has " +
                                    "bad checksum -- flushing byte, " +
                                    "expected checksum was " + Integer.toHexString(realChecksum));
                            // On a checksum mismatch only one byte is dropped and the loop
                            // rescans, because a real packet may start inside the rejected bytes.
                            packetData.get();
                        }
                    }
                } else {
                    // A zero length means the packet has no payload and no checksum, so it is the
                    // bare 4-byte header.
                    payloadData = null;
                    totalPacketLength = HEADER_LENGTH;
                    break;
                }
            }
        }

        // At this point, we've got a good packet, so adjust the local storage
        packet = new DBUSPacket(
                devcode, dbusCommand, payloadData);
        // The buffer is advanced only after a whole packet has been validated, so each early
        // return leaves the unconsumed data for the next call.
        packetData.position(packetData.position() + totalPacketLength);
        return packet;
    }

    /**
     * Converts a raw byte form of a command to a command object, if possible.
     * The default implementation returns {@link DBUSCommand#find}. Most
     * implementations should not need to override this.
     */
    protected DBUSCommand parseCommand(byte command) {
        return DBUSCommand.find(command);
    }

    /**
     * Returns an indication if the packet's length bytes are the actual payload
     * of the packet. By default, true for key presses and acknowledgements, as
     * DBUSPacket writes them.
     */
    protected boolean lengthIsPayload(DBUSCommand command) {
        return DBUSCommand.SKY.equals(command) || DBUSCommand.ACK.equals(command);
    }

    /**
     * Default byte order for multi-byte header fields. Subclasses may override it.
     */
    protected ByteOrder byteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }

    public DBUSDataType findDataType(String str) {
        return DBUSDataType.find(getDeviceCode(), str);
    }

    //
    // Equation handler
    //

    @Override
    public EquationHandler newEquationHandler(Reader expression) {
        return null;
    }

    @Override
    public EquationHandler newEquationHandler(InputStream expression) {
        return null;
    }

    @Override
    public MathNumber newMathNumber(double val) {
        return null;
    }

    @Override
    public MathNumber newMathNumber(String val) {
        return null;
    }

    @Override
    public MathContext getMathContext() {
        return null;
    }

    @Override
    public MathConverter getMathConverter() {
        return null;
    }
}
