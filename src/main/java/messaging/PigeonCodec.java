/*
 * Encodes a message into bytes by writing a type byte and then the value, recursing into lists,
 * maps and the billing types; decode reverses this from a little-endian buffer. write and read
 * must stay symmetric, because each tag's layout and field order on one side must match the other.
 * Unsupported types fail with IllegalArgumentException on encode, and unknown tags fail with a
 * corrupted-message error on decode.
 */
package messaging;

import billing.ProductType;
import billing.PurchaseItem;
import billing.PurchaseRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter's standard message format: a type byte, then the value, little-endian. The billing
 * messages are custom types from 129 on, each written as the list of its fields.
 */
public final class PigeonCodec {
    /**
     * Custom tags sit above the standard ones; read masks the type byte with 0xff so 129 to 131
     * come back as unsigned values.
     */
    private static final int PRODUCT_TYPE = 129;
    private static final int PURCHASE_ITEM = 130;
    private static final int PURCHASE_REQUEST = 131;

    public byte[] encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, message);
        return out.toByteArray();
    }

    public Object decode(byte[] bytes) {
        // A null byte array decodes to null rather than failing; the buffer must be little-endian
        // to match writeLittleEndian.
        return bytes == null ? null : read(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
    }

    private void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            // true and false have their own tags, 1 and 2, with no payload.
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            writeLittleEndian(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof String) {
            // The size written is the UTF-8 byte count, not the character count; "é" is one
            // character but two bytes.
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.write(7);
            writeSize(out, utf8.length);
            out.write(utf8, 0, utf8.length);
        } else if (value instanceof List list) {
            out.write(12);
            writeSize(out, list.size());
            for (Object item : list) {
                write(out, item);
            }
        } else if (value instanceof Map<?, ?> map) {
            out.write(13);
            writeSize(out, map.size());
            for (Map.Entry entry : map.entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else if (value instanceof ProductType) {
            out.write(PRODUCT_TYPE);
            // Written as an Integer ordinal, so SUBS becomes tag 129, then tag 3 and the four
            // bytes 1, 0, 0, 0.
            write(out, ((ProductType) value).ordinal());
        } else if (value instanceof PurchaseItem item) {
            out.write(PURCHASE_ITEM);
            // The fields go out as a list in the order the constructor call in read expects them
            // back.
            write(out, Arrays.asList(item.productId, item.offerToken, item.productType));
        } else if (value instanceof PurchaseRequest request) {
            out.write(PURCHASE_REQUEST);
            write(out, Arrays.asList(request.originalExternalTransactionId, request.externalTransactionToken, request.products));
        } else {
            throw new IllegalArgumentException("Unsupported value of type " + value.getClass().getName());
        }
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // ByteArrayOutputStream.write keeps only the low 8 bits, so each step emits one byte,
            // lowest byte first.
            out.write((int) (value >>> (8 * i)));
        }
    }

    // A size below 254 takes one byte; 254 announces two more bytes, 255 four.
    private static void writeSize(ByteArrayOutputStream out, int size) {
        // For example, 253 fits in one byte, 400 is written as 254, 0x90, 0x01, and 70000 is
        // written as 255 followed by four bytes.
        boolean small = size <= 0xffff;
        out.write(size < 254 ? size : small ? 254 : 255);
        if (size >= 254) {
            writeLittleEndian(out, size, small ? 2 : 4);
        }
    }

    private static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        // Mirrors writeSize; the two-byte form is masked so sizes up to 65535 stay positive.
        return size < 254 ? size : size == 254 ? in.getShort() & 0xffff : in.getInt();
    }

    private Object read(ByteBuffer in) {
        int type = in.get() & 0xff;
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                // Reads through the buffer's little-endian order, so 7, 0, 0, 0 gives 7.
                return in.getInt();
            case 4:
                return in.getLong();
            case 7: {
                byte[] utf8 = new byte[readSize(in)];
                in.get(utf8);
                return new String(utf8, StandardCharsets.UTF_8);
            }
            case 12: {
                int size = readSize(in);
                ArrayList list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                HashMap map = new HashMap();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value,
                    // matching write.
                    map.put(read(in), read(in));
                }
                return map;
            }
            case PRODUCT_TYPE:
                // The ordinal is read as a full tagged value and indexes the constants; an
                // out-of-range ordinal throws.
                return ProductType.values()[(Integer) read(in)];
            case PURCHASE_ITEM: {
                // The payload is a tagged list read recursively, and its positions give the
                // fields.
                List fields = (List) read(in);
                return new PurchaseItem((String) fields.get(0), (String) fields.get(1), (ProductType) fields.get(2));
            }
            case PURCHASE_REQUEST: {
                List fields = (List) read(in);
                return new PurchaseRequest((String) fields.get(0), (String) fields.get(1), (List) fields.get(2));
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown type " + type);
        }
    }
}
