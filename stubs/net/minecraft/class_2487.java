// Stand-in for Minecraft's NbtCompound (class_2487), so the mod runs without the game.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
    // Tag ids as in the game's NBT format.
    private static final byte BYTE = 1, INT = 3, LONG = 4, DOUBLE = 6, STRING = 8, COMPOUND = 10, INT_ARRAY = 11, LONG_ARRAY = 12;

    /**
     * Insertion order is kept, so writes and toString list keys as they were added; the game keeps
     * its entries in a hash map.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10539(String key, int[] value) {
        entries.put(key, value.clone());
    }

    public void method_10564(String key, long[] value) {
        entries.put(key, value.clone());
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        entries.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public int[] method_10561(String key) {
        return entries.get(key) instanceof int[] a ? a : new int[0];
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof long[] a ? a : new long[0];
    }

    public UUID method_25926(String key) {
        int[] a = method_10561(key);
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        }
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof int[] a && a.length == 4;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    // Host: a double value (entity positions and the like).
    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    // Host: a double value, 0 when missing.
    public double getDouble(String key) {
        return entries.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    // Host: a deep copy, through the binary form.
    public class_2487 copy() {
        return fromBytes(toBytes());
    }

    // Host: the compound in the game's binary NBT payload form (no root name).
    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    // Host: reads a compound written by toBytes.
    public static class_2487 fromBytes(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            return read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();
            byte type = typeOf(value);
            out.writeByte(type);
            out.writeUTF(entry.getKey());
            switch (type) {
                case BYTE -> out.writeByte((Byte) value);
                case INT -> out.writeInt((Integer) value);
                case LONG -> out.writeLong((Long) value);
                case DOUBLE -> out.writeDouble((Double) value);
                case STRING -> out.writeUTF((String) value);
                case COMPOUND -> ((class_2487) value).write(out);
                case INT_ARRAY -> {
                    int[] a = (int[]) value;
                    out.writeInt(a.length);
                    for (int v : a) {
                        out.writeInt(v);
                    }
                }
                case LONG_ARRAY -> {
                    long[] a = (long[]) value;
                    out.writeInt(a.length);
                    for (long v : a) {
                        out.writeLong(v);
                    }
                }
                default -> throw new IllegalStateException();
            }
        }
        out.writeByte(0);
    }

    /**
     * Nothing limits size or nesting depth here, while the game's reader tracks both and fails
     * past its limits.
     */
    public static class_2487 read(DataInput in) throws IOException {
        class_2487 nbt = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            Object value = switch (type) {
                case BYTE -> in.readByte();
                case INT -> in.readInt();
                case LONG -> in.readLong();
                case DOUBLE -> in.readDouble();
                case STRING -> in.readUTF();
                case COMPOUND -> read(in);
                case INT_ARRAY -> {
                    int[] a = new int[in.readInt()];
                    for (int i = 0; i < a.length; i++) {
                        a[i] = in.readInt();
                    }
                    yield a;
                }
                case LONG_ARRAY -> {
                    long[] a = new long[in.readInt()];
                    for (int i = 0; i < a.length; i++) {
                        a[i] = in.readLong();
                    }
                    yield a;
                }
                default -> throw new IOException("Unknown NBT tag type " + type);
            };
            nbt.entries.put(key, value);
        }
        return nbt;
    }

    /**
     * Only eight tag types are handled here; the game also has short, float, byte array and list
     * tags, which this stub can neither store nor read.
     */
    private static byte typeOf(Object value) {
        if (value instanceof Byte) return BYTE;
        if (value instanceof Integer) return INT;
        if (value instanceof Long) return LONG;
        if (value instanceof Double) return DOUBLE;
        if (value instanceof String) return STRING;
        if (value instanceof class_2487) return COMPOUND;
        if (value instanceof int[]) return INT_ARRAY;
        if (value instanceof long[]) return LONG_ARRAY;
        throw new IllegalStateException("Unsupported NBT value " + value);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash come from the serialized bytes, which follow insertion order, so
        // the same entries put in a different order differ here; the game compares the entry maps.
        return o instanceof class_2487 other && Arrays.equals(toBytes(), other.toBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toBytes());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(':');
            Object v = entry.getValue();
            if (v instanceof String s) sb.append('"').append(s.replace("\"", "\\\"")).append('"');
            else if (v instanceof Byte b) sb.append(b).append('b');
            else if (v instanceof Long l) sb.append(l).append('L');
            else if (v instanceof Double d) sb.append(d).append('d');
            else if (v instanceof int[] a) sb.append("[I;").append(join(Arrays.toString(a))).append(']');
            else if (v instanceof long[] a) sb.append("[L;").append(join(Arrays.toString(a))).append(']');
            else sb.append(v);
        }
        return sb.append('}').toString();
    }

    private static String join(String arrayString) {
        return arrayString.substring(1, arrayString.length() - 1).replace(" ", "");
    }
}
