package com.cn21.ued.apm.pbmodel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the APM report messages. A message is an immutable set of numbered fields that is
 * written and read in the protocol buffers wire format (varint for int32/int64, fixed64 for
 * double, length-delimited for strings and nested messages; repeated fields as one entry per
 * element). Fields a message does not know are skipped when reading.
 */
public abstract class ProtoMessage {

    /** Field kinds. */
    public static final int INT32 = 0;
    public static final int INT64 = 1;
    public static final int DOUBLE = 2;
    public static final int STRING = 3;
    public static final int MESSAGE = 4;

    private final Schema schema;
    /** Field number to value; repeated fields hold an unmodifiable List. */
    private final Map<Integer, Object> values;

    protected ProtoMessage(Schema schema, Map<Integer, Object> values) {
        this.schema = schema;
        this.values = values;
    }

    protected final boolean has(int number) {
        return values.containsKey(number);
    }

    protected final int getInt(int number) {
        Object v = values.get(number);
        return v == null ? 0 : (Integer) v;
    }

    protected final long getLong(int number) {
        Object v = values.get(number);
        return v == null ? 0L : (Long) v;
    }

    protected final double getDouble(int number) {
        Object v = values.get(number);
        return v == null ? 0d : (Double) v;
    }

    protected final String getString(int number) {
        Object v = values.get(number);
        return v == null ? "" : (String) v;
    }

    @SuppressWarnings("unchecked")
    protected final <T> List<T> getList(int number) {
        Object v = values.get(number);
        return v == null ? Collections.<T>emptyList() : (List<T>) v;
    }

    final Map<Integer, Object> values() {
        return values;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Object> e : values.entrySet()) {
            int number = e.getKey();
            int kind = schema.kind(number);
            if (e.getValue() instanceof List) {
                for (Object element : (List<?>) e.getValue()) {
                    writeField(out, number, kind, element);
                }
            } else {
                writeField(out, number, kind, e.getValue());
            }
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int number, int kind, Object value) {
        switch (kind) {
            case INT32:
                writeVarint(out, ((long) number << 3));
                writeVarint(out, (long) (Integer) value);
                break;
            case INT64:
                writeVarint(out, ((long) number << 3));
                writeVarint(out, (Long) value);
                break;
            case DOUBLE:
                writeVarint(out, ((long) number << 3) | 1);
                long bits = Double.doubleToLongBits((Double) value);
                for (int i = 0; i < 8; i++) {
                    out.write((int) (bits >>> (8 * i)) & 0xff);
                }
                break;
            default:
                byte[] bytes = kind == STRING ? utf8((String) value) : ((ProtoMessage) value).toByteArray();
                writeVarint(out, ((long) number << 3) | 2);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
                break;
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Reads every byte of the stream. */
    protected static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Makes a message of one type from its decoded fields. */
    public interface Factory<T extends ProtoMessage> {
        T create(Map<Integer, Object> values);
    }

    /**
     * The fields of one message type: number, kind, whether repeated, and for nested messages
     * the schema and factory of the element type.
     */
    public static final class Schema {
        private final Map<Integer, int[]> kinds = new TreeMap<Integer, int[]>();
        private final Map<Integer, Schema> nestedSchemas = new TreeMap<Integer, Schema>();
        private final Map<Integer, Factory<?>> nestedFactories = new TreeMap<Integer, Factory<?>>();

        public Schema field(int number, int kind) {
            kinds.put(number, new int[]{kind, 0});
            return this;
        }

        public Schema repeated(int number, int kind) {
            kinds.put(number, new int[]{kind, 1});
            return this;
        }

        public Schema repeatedMessage(int number, Schema schema, Factory<?> factory) {
            kinds.put(number, new int[]{MESSAGE, 1});
            nestedSchemas.put(number, schema);
            nestedFactories.put(number, factory);
            return this;
        }

        int kind(int number) {
            return kinds.get(number)[0];
        }

        boolean isRepeated(int number) {
            return kinds.get(number)[1] == 1;
        }

        /**
         * Decodes a message of this schema.
         *
         * @throws IOException when the data is truncated or a field has the wrong wire type
         */
        public Map<Integer, Object> parse(byte[] data) throws IOException {
            Map<Integer, Object> result = new TreeMap<Integer, Object>();
            int[] pos = {0};
            while (pos[0] < data.length) {
                long tag = readVarint(data, pos);
                int number = (int) (tag >>> 3);
                int wireType = (int) (tag & 7);
                int[] kind = kinds.get(number);
                Object value;
                if (wireType == 0) {
                    long v = readVarint(data, pos);
                    if (kind == null) {
                        continue;
                    }
                    if (kind[0] == INT32) {
                        value = (int) v;
                    } else if (kind[0] == INT64) {
                        value = v;
                    } else {
                        throw new IOException("field " + number + ": unexpected varint");
                    }
                } else if (wireType == 1) {
                    if (pos[0] + 8 > data.length) {
                        throw new IOException("truncated message");
                    }
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits |= (data[pos[0] + i] & 0xffL) << (8 * i);
                    }
                    pos[0] += 8;
                    if (kind == null) {
                        continue;
                    }
                    if (kind[0] != DOUBLE) {
                        throw new IOException("field " + number + ": unexpected fixed64");
                    }
                    value = Double.longBitsToDouble(bits);
                } else if (wireType == 2) {
                    long length = readVarint(data, pos);
                    if (length < 0 || pos[0] + length > data.length) {
                        throw new IOException("truncated message");
                    }
                    byte[] bytes = new byte[(int) length];
                    System.arraycopy(data, pos[0], bytes, 0, bytes.length);
                    pos[0] += bytes.length;
                    if (kind == null) {
                        continue;
                    }
                    if (kind[0] == STRING) {
                        value = new String(bytes, "UTF-8");
                    } else if (kind[0] == MESSAGE) {
                        value = nestedFactories.get(number).create(nestedSchemas.get(number).parse(bytes));
                    } else {
                        throw new IOException("field " + number + ": unexpected length-delimited");
                    }
                } else if (wireType == 5) {
                    pos[0] += 4;
                    if (pos[0] > data.length) {
                        throw new IOException("truncated message");
                    }
                    if (kind != null) {
                        throw new IOException("field " + number + ": unexpected fixed32");
                    }
                    continue;
                } else {
                    throw new IOException("unsupported wire type " + wireType);
                }
                if (kind[1] == 1) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) result.get(number);
                    if (list == null) {
                        list = new ArrayList<Object>();
                        result.put(number, list);
                    }
                    list.add(value);
                } else {
                    result.put(number, value);
                }
            }
            for (Map.Entry<Integer, Object> e : result.entrySet()) {
                if (e.getValue() instanceof List) {
                    e.setValue(Collections.unmodifiableList((List<?>) e.getValue()));
                }
            }
            return result;
        }

        private static long readVarint(byte[] data, int[] pos) throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos[0] >= data.length) {
                    throw new IOException("truncated message");
                }
                byte b = data[pos[0]++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }
    }

    /**
     * Collects field values for a new message. Setting a field replaces its value; addAll appends
     * to a repeated field.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

        protected final B set(int number, Object value) {
            if (value == null) {
                throw new NullPointerException();
            }
            values.put(number, value);
            return (B) this;
        }

        protected final B addAll(int number, Iterable<?> elements) {
            List<Object> list = (List<Object>) values.get(number);
            if (list == null) {
                list = new ArrayList<Object>();
                values.put(number, list);
            }
            for (Object element : elements) {
                if (element == null) {
                    throw new NullPointerException();
                }
                list.add(element);
            }
            return (B) this;
        }

        public final B mergeFrom(ProtoMessage other) {
            for (Map.Entry<Integer, Object> e : other.values().entrySet()) {
                if (e.getValue() instanceof List) {
                    addAll(e.getKey(), (List<?>) e.getValue());
                } else {
                    values.put(e.getKey(), e.getValue());
                }
            }
            return (B) this;
        }

        protected final boolean has(int number) {
            return values.containsKey(number);
        }

        protected final Object get(int number) {
            return values.get(number);
        }

        /** A copy of the collected values for a new message. */
        protected final Map<Integer, Object> snapshot() {
            Map<Integer, Object> copy = new TreeMap<Integer, Object>();
            for (Map.Entry<Integer, Object> e : values.entrySet()) {
                Object v = e.getValue();
                copy.put(e.getKey(), v instanceof List ? Collections.unmodifiableList(new ArrayList<Object>((List<?>) v)) : v);
            }
            return copy;
        }
    }
}
