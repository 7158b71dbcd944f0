/*
 * Forwards each result unchanged to the wrapped callback; ReplyCallback hands it null on success
 * or a ReplyError on failure.
 */
package billing;

import app.handlers.ResultFunction;

public final class PurchaseResultHolder implements ResultFunction {
    public final ResultFunction callback;

    public PurchaseResultHolder(ResultFunction callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void invoke(Object result) {
        this.callback.invoke(result);
    }
}
