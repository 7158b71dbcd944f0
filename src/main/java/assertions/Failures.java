/*
 * Fails a check by throwing IllegalStateException with the given message.
 */
package assertions;

public final class Failures {
    // An exception rather than an Error, so that a Task running the check holds it.
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
