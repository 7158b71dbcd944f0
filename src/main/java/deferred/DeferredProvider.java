/*
 * Also a functional interface, so lambdas such as () -> codec serve as providers.
 */
package deferred;

/** A value available later: get() gives it, or null. */
public interface DeferredProvider {
    Object get();
}
