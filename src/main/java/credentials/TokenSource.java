/*
 * Holds a token provider, null when none is attached, and the listener to register with it.
 */
package credentials;

import app.handlers.ResultFunction;

import interop.TokenProvider;

public final class TokenSource {
    public TokenProvider provider;
    public final ResultFunction listener;

    public TokenSource(ResultFunction listener) {
        this.listener = listener;
    }
}
