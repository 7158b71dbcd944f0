/*
 * Hands a value straight to a callback's success method, with no checks or conversion.
 */
package billing;

public final class PigeonCallbacks {
    public static void complete(Object value, PigeonResultCallback callback) {
        callback.success(value);
    }
}
