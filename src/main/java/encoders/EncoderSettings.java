/*
 * Groups the two encoder maps, a fallback and the null policy that a JsonStreamEncoder takes; both
 * maps are keyed by exact class.
 */
package encoders;

import java.util.Map;

import serialization.EncodingException;

public final class EncoderSettings {
    public final Map<Class<?>, Encoder> objectEncoders;
    public final Map<Class<?>, Encoder> valueEncoders;
    /**
     * Runs for any type that no map covers and always throws, naming the type's canonical class
     * name.
     */
    public final Encoder fallbackEncoder = (value, encoder) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public final boolean ignoreNulls;

    public EncoderSettings(Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.ignoreNulls = ignoreNulls;
    }
}
