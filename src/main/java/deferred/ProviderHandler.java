/*
 * Takes a DeferredProvider to act on, such as attaching whatever it yields.
 */
package deferred;

public interface ProviderHandler {
    void handle(DeferredProvider provider);
}
