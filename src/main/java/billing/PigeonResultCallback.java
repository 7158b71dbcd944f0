/*
 * A sink for a successful reply value.
 */
package billing;

public interface PigeonResultCallback {
    void success(Object value);
}
