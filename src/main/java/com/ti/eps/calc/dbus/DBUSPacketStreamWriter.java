package com.ti.eps.calc.dbus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>DBUSPacketStreamWriter</code> manages writing {@link DBUSPacket}
 * objects to an {@link OutputStream}. For performance reasons, the stream
 * object should be buffered if necessary to avoid excessive writing.
 */
public class DBUSPacketStreamWriter {

    private static final Logger LOGGER = Logger.getLogger(
            DBUSPacketStreamWriter.class.getSimpleName());

    /* instance storage */
    private final String name;
    private final OutputStream output;

    public DBUSPacketStreamWriter(String name,  OutputStream output) {
        this.name = name;
        this.output = output;
    }

    /**
     * Writes the packet to the stream.
     *
     * @param packet the packet to write
     * @throws IOException if an I/O error occurs
     */
    public void writeDBUSPacket(final DBUSPacket packet) throws IOException {
        // toBuffer returns the packet's cached array, so it is written out immediately before any
        // later change to the packet.
        final byte data[] = packet.toBuffer();

        if (LOGGER.isLoggable(Level.FINEST)) {
            StringBuffer buf = new StringBuffer();
            buf.append(name + ": writing packet: ");
            for(byte b : data) {
                String hex = Integer.toHexString(b & 0xFF);
                buf.append(hex.length() < 2 ? "0x0" : "0x");
                buf.append(hex);
                buf.append(" ");
            }
            LOGGER.finest(buf.toString());
        }

        output.write(data);
        // Flushes after every packet so that a handshake reply is never held back in a buffer.
        output.flush();
    }

    /**
     * Closes the underlying {@link OutputStream}, so no more packets can be
     * written.
     *
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException {
        output.close();
    }

}
