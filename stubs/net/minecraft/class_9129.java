// Stand-in for Minecraft's RegistryByteBuf (class_9129), so the mod runs without the game.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

// Host: a byte buffer, written through the write* members and then read back through read* in the same order.
public class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    // Host: an empty buffer to write into.
    public class_9129() {
    }

    // Host: a buffer to read the given bytes from.
    public class_9129(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    // Host: the bytes written so far.
    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    // Host: the bytes left to read.
    public int readableBytes() {
        try {
            return in == null ? 0 : in.available();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeBoolean(boolean value) {
        write(() -> out.writeBoolean(value));
    }

    public void writeInt(int value) {
        write(() -> out.writeInt(value));
    }

    public void writeLong(long value) {
        write(() -> out.writeLong(value));
    }

    public void writeFloat(float value) {
        write(() -> out.writeFloat(value));
    }

    public void writeDouble(double value) {
        write(() -> out.writeDouble(value));
    }

    public void writeString(String value) {
        // A two-byte length and modified UTF-8, unlike the game's VarInt-prefixed strings.
        write(() -> out.writeUTF(value));
    }

    public boolean readBoolean() {
        return read(() -> in.readBoolean());
    }

    public int readInt() {
        return read(() -> in.readInt());
    }

    public long readLong() {
        return read(() -> in.readLong());
    }

    public float readFloat() {
        return read(() -> in.readFloat());
    }

    public double readDouble() {
        return read(() -> in.readDouble());
    }

    public String readString() {
        return read(() -> in.readUTF());
    }

    private interface IoWrite {
        void run() throws IOException;
    }

    private interface IoRead<T> {
        T get() throws IOException;
    }

    private void write(IoWrite action) {
        try {
            action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T read(IoRead<T> action) {
        if (in == null) {
            throw new IllegalStateException("Buffer was made for writing");
        }
        try {
            return action.get();
        } catch (IOException e) {
            // Overrun gives UncheckedIOException, where a Netty buffer throws
            // IndexOutOfBoundsException.
            throw new UncheckedIOException("Read past the end of the packet", e);
        }
    }
}
