/*
 * An unchecked error carrying a string code and optional details alongside its message.
 */
package errors;

public final class ReplyError extends RuntimeException {
    public final String code;
    public final Object details;

    public ReplyError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
