package com.ti.eps.calc.dbus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Layered DBUS I/O stream abstraction. To use:
 * <ol>
 * <li>Construct the I/O object with an optional string label to indicate the
 *  I/O stream. The label is used for printing out packets and ensuing other
 *  logging, and can be any format the caller thinks is useful.
 * <li>Create a controller using {@link #connect()} as soon as one or more
 *  calculators are available on the connection.
 * </ol>
 * In general, it's suggested that you create a controller object, then get
 * rid of references to the I/O stream. If more I/O streams connections start
 * up for the calculator, then you probably want to kill the existing controller
 * object and create a new one that can deal with multiplexing or supporting
 * the new connection.
 */
public class DBUSPacketIOStream {

    private DBUSPacketStreamReader reader;
    private DBUSPacketStreamWriter writer;
    private String name;

    public DBUSPacketIOStream(String name, InputStream is, OutputStream os) {
        this.name = name;
        reader = new DBUSPacketStreamReader(name, is);
        writer = new DBUSPacketStreamWriter(name, os);
    }


    public String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }

    /**
     * Attempts to connect to a calculator on the I/O stream.
     *
     * @return a controller object, or null if no handler is known for the
     *         responding device
     * @throws IOException if an I/O error occurs
     */
    public DBUSController connect() throws IOException {
        // Handshake: send the generic RDC packet and treat whatever packet comes back first as the
        // device's reply. The handler is chosen by that packet's device code.
        write(DBUSPacket.RDC_PACKET);
        DBUSPacket ack = reader.readDBUSPacket();
        DBUSDeviceCode deviceCode = ack.getDeviceCode();
        DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(deviceCode.getValue());
        // Returns null when no handler is registered for the replying device code.
        return handler != null ? handler.getDBUSController(this) : null;
    }

    public DBUSPacket read() throws IOException {
        return reader.readDBUSPacket();
    }

    public DBUSPacket expect(DBUSDeviceCode devcode, DBUSCommand command) throws IOException {
        return reader.expectDBUSPacket(devcode, command);
    }

    public DBUSPacket expect(DBUSDeviceCode devcode, DBUSCommand command, int maxPackets) throws IOException {
        return reader.expectDBUSPacket(devcode, command, maxPackets);
    }

    public void write(DBUSPacket packet) throws IOException {
        writer.writeDBUSPacket(packet);
    }

    /**
     * The reader is closed first. If closing it throws, the writer is left open.
     */
    public void close() throws IOException {
        reader.close();
        writer.close();
    }

}
