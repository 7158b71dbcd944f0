/*
 * A one-value callback with no result, used by listeners and reply holders.
 */
package app.handlers;

public interface ResultFunction {
    void invoke(Object value);
}
