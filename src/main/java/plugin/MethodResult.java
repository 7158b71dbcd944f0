/*
 * A reply sink taking a success value, or an error with details, code and message.
 */
package plugin;

public interface MethodResult {
    void success(Object value);

    void error(Object details, String code, String message);
}
