/*
 * A marker interface for token providers attached to a TokenSource.
 */
package interop;

public interface TokenProvider {
}
