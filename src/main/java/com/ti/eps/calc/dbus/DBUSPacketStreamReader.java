package com.ti.eps.calc.dbus;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>DBUSPacketStreamReader</code> manages reading {@link DBUSPacket}
 * objects from an {@link InputStream}.
 */
public class DBUSPacketStreamReader {

    private static final Logger LOGGER = Logger.getLogger(
            DBUSPacketStreamReader.class.getName());

    /* constants */
    private static final int PACKET_BUFFER_SIZE = 65536 + 1024;
    private static final int READ_BUFFER_SIZE = 256;

    /* instance storage */
    private final ByteBuffer buffer;
    private final byte[] readBuffer;
    private final String name;
    private final InputStream input;

    public DBUSPacketStreamReader(final String name,
            final InputStream input) {
        this.buffer = ByteBuffer.allocate(PACKET_BUFFER_SIZE);
        this.readBuffer = new byte[READ_BUFFER_SIZE];
        this.name = name;
        this.input = input;

        // Leaves the buffer empty in read mode. readDBUSPacket relies on read mode with position
        // and limit bracketing the unparsed data.
        buffer.clear().flip();
    }

    /**
     * Reads the next {@link DBUSPacket} from the stream.
     *
     * @return a packet object
     *
     * @throws IOException if an I/O error occurs.
     */
    public DBUSPacket readDBUSPacket() throws IOException {
        while (true) {
            // Attempt to get next packet from the buffered data.
            DBUSPacket packet;
            if (buffer.hasRemaining()) {
                packet = parseBuffer();
                if (packet != null) {
                    return packet;
                }
            }

            // Read more data and repeat the process until a packet is parsed.
            buffer.compact();
            int readLength = input.read(readBuffer);
            if (readLength < 0) {
                throw new EOFException(name + ": end of stream before a whole packet");
            }
            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.finest(name + ": Read " + readLength + " from input stream");
            }
            buffer.put(readBuffer, 0, readLength);
            buffer.flip();
        }
    }

    /**
     * Reads the expected {@link DBUSPacket} from the calculator.
     *
     * @param devcode the expected device code
     * @param command the expected command
     * @return a packet object
     * @throws IOException if an I/O error occurs or the packet is not the
     *      expected one.
     */
    public DBUSPacket expectDBUSPacket(DBUSDeviceCode devcode,
            DBUSCommand command) throws IOException {
        return expectDBUSPacket(devcode, command, 1); 
    }

    /**
     * Reads the expected {@link DBUSPacket} from the calculator. If 
     * <i>maxPackets</i> packets are read without receiving the expected
     * packet, an {@link IOException} will be thrown.
     *
     * @param devcode the expected device code
     * @param command the expected command
     * @param maxPackets the maximum number of packets to retrieve until the
     *      expected packet is found
     * @return a packet object
     * @throws IOException if an I/O error occurs or the expected packet was
     *      not received.
     */
    public DBUSPacket expectDBUSPacket(DBUSDeviceCode devcode,
            DBUSCommand command, int maxPackets) throws IOException {
        DBUSPacket packet = null;
        // Packets that do not match are discarded rather than kept, so a skipped packet is lost to
        // later reads.
        for(int count = 0; count < maxPackets; ++count) {
            packet = readDBUSPacket();
            // The match uses DBUSDeviceCode.equals, which compares code values only.
            if (devcode.equals(packet.getDeviceCode())
                    && command.equals(packet.getCommand())) {
                break;
            } else {
                LOGGER.warning(name +
                    ": Received unexpected packet: " + packet);
                packet = null;
            }
        }

        if(packet == null) {
            throw new IOException("Max unexpected packets received.");
        }
        return packet;
    }

    /**
     * Closes the underlying {@link InputStream}, so no more packets can be
     * read.
     *
     * @throws IOException if an I/O error occurs.
     */
    public void close() throws IOException {
        input.close();
    }

    private DBUSPacket parseBuffer() {
        DBUSPacket packet;
        DBUSDeviceHandler handler;

        while (true) {
            if (buffer.remaining() < 4) {
                return null;
            }
               
            // Handler choice relies on the first byte alone. A byte with no registered handler is
            // skipped at this level.
            byte unitCode = buffer.get(buffer.position());
            handler = DBUSDeviceRegistry.getDeviceHandler(unitCode);
            if (handler != null) {
                break;
            }

            LOGGER.log(Level.INFO,
                    name + ": Unknown or unsupported unit code " +
                    Integer.toHexString(unitCode & 0x000000ff) +
                    " flushing byte");
            buffer.get();

            try {
                // Pauses 100 ms for each byte dropped, which slows a recovering stream but keeps
                // it from spinning.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LOGGER.log(Level.FINER, e.getMessage(), e);
                // The flag is kept so the reading thread's owner still sees the interrupt.
                Thread.currentThread().interrupt();
            }
        }

        packet = handler.parsePacket(buffer);
        if (LOGGER.isLoggable(Level.FINE)) {
            if (packet != null) {
                LOGGER.finest(name + ": DBUSDeviceHandler returned a "
                        + packet.getCommand() + " packet");
            } else {
                LOGGER.fine(name + ": DBUSDeviceHandler returned null");
            }
        }
        return packet;
    }

}
