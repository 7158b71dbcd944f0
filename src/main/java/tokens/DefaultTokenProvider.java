/*
 * Keeps token listeners in a copy-on-write list, so a listener added while another thread iterates
 * does not disturb that iteration, and duplicates are kept.
 */
package tokens;

import app.handlers.ResultFunction;

import interop.TokenProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultTokenProvider implements TokenProvider {
    public final List<ResultFunction> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ResultFunction listener) {
        this.listeners.add(listener);
    }
}
