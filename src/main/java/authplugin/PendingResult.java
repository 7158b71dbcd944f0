/*
 * A reply sink that takes a success value, an error, or a bare completion.
 */
package authplugin;

public interface PendingResult {
    void success(Object value);

    void error(Object error);

    void complete();
}
