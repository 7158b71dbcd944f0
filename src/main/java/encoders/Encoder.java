/*
 * A functional interface, so encoders are usually lambdas; they may throw IOException.
 */
package encoders;

import java.io.IOException;

/** Writes one value: an object encoder adds its fields, a value encoder writes a single value. */
public interface Encoder {
    void encode(Object value, JsonStreamEncoder encoder) throws IOException;
}
