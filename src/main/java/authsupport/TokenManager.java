/*
 * Holds the app options and a listener count; the count is volatile, so a write on one thread is
 * seen by readers on others.
 */
package authsupport;

import appcore.FirebaseOptionsHolder;

public final class TokenManager {
    public final FirebaseOptionsHolder app;
    public volatile int listenerCount;

    public TokenManager(FirebaseOptionsHolder app) {
        this.app = app;
    }

    public void setListenerCount(int count) {
        this.listenerCount = count;
    }
}
