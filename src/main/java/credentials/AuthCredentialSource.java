/*
 * Counts auth changes: the id-token listener calls onProviderChanged, which is synchronized so
 * increments from different threads are not lost.
 */
package credentials;

import app.handlers.ResultFunction;

import authsupport.AuthProvider;

public final class AuthCredentialSource {
    public AuthProvider authProvider;
    public int changeCount;
    public final ResultFunction idTokenListener = token -> onProviderChanged();

    public synchronized void onProviderChanged() {
        this.changeCount++;
    }
}
