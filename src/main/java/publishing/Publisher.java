/*
 * A marker interface, looked up as a deferred provider.
 */
package publishing;

public interface Publisher {
}
