/*
 * A callback that does nothing with the value it receives.
 */
package billing;

import app.handlers.ResultFunction;

public final class EmptyCallback implements ResultFunction {
    public EmptyCallback(int kind) {
    }

    @Override
    public void invoke(Object result) {
    }
}
