/*
 * An unchecked error for a value that no encoder can write.
 */
package serialization;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
