/*
 * Streams values as JSON through Android's JsonWriter, choosing how to write each value by its
 * type and recursing into lists, maps and custom encoders. A custom encoder receives this encoder,
 * calls add for each field and so reaches encode again for nested values. finish must be called at
 * the end so buffered output reaches the writer.
 */
package encoders;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonStreamEncoder {
    public final Writer writer;
    private final JsonWriter json;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonStreamEncoder(Writer writer, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders,
            Encoder fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.json = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * Built-in types are checked first, so a custom encoder registered for a String, Boolean,
     * Number, Collection or Map is never used.
     */
    public void encode(Object value) throws IOException {
        if (value == null) {
            this.json.nullValue();
        } else if (value instanceof String) {
            this.json.value((String) value);
        } else if (value instanceof Boolean) {
            this.json.value((Boolean) value);
        } else if (value instanceof Number) {
            this.json.value((Number) value);
        } else if (value instanceof Collection) {
            this.json.beginArray();
            for (Object item : (Collection<?>) value) {
                encode(item);
            }
            this.json.endArray();
        } else if (value instanceof Map) {
            this.json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys become names through String.valueOf, so an Integer key 1 is written as
                // "1".
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            this.json.endObject();
        } else if (this.valueEncoders.containsKey(value.getClass())) {
            // A value encoder writes the whole value itself, with no object wrapped around it.
            this.valueEncoders.get(value.getClass()).encode(value, this);
        } else if (this.objectEncoders.containsKey(value.getClass())) {
            this.json.beginObject();
            this.objectEncoders.get(value.getClass()).encode(value, this);
            this.json.endObject();
        } else {
            this.fallbackEncoder.encode(value, this);
        }
    }

    public void add(String name, Object value) throws IOException {
        // With ignoreNulls a null field is dropped along with its name, so a map holding only
        // lost: null becomes {}; a null inside a list is still written as null.
        if (value != null || !this.ignoreNulls) {
            this.json.name(name);
            encode(value);
        }
    }

    public void finish() throws IOException {
        this.json.flush();
    }
}
