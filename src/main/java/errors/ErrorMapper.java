/*
 * Builds the ReplyError for a failure with details left null; for example
 * IllegalArgumentException("bad password") gives code IllegalArgumentException.
 */
package errors;

public final class ErrorMapper {
    /** The reply error for a failed call: the exception's type as the code, and its message. */
    public static ReplyError toError(Exception exception) {
        return new ReplyError(exception.getClass().getSimpleName(), exception.getMessage(), null);
    }
}
