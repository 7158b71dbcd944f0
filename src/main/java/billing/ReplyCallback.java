/*
 * Turns a decoded channel reply into exactly one call on a PurchaseResultHolder, so the caller
 * sees either null or a ReplyError.
 */
package billing;

import errors.ReplyError;

import java.util.List;

import messaging.MessageReply;

/**
 * Reads the reply of a channel call: a list of code, message and details is an error, any other
 * list a success (null), anything else means the channel could not be reached.
 */
public final class ReplyCallback implements MessageReply {
    public final PurchaseResultHolder holder;
    public final String channelName;

    public ReplyCallback(PurchaseResultHolder holder, String channelName, int kind) {
        this.holder = holder;
        this.channelName = channelName;
    }

    @Override
    public void onMessage(Object reply) {
        // A null reply, which MessageChannel passes when the messenger returns no bytes, is not a
        // List and so reports the channel as unreachable, with empty details.
        if (!(reply instanceof List error)) {
            this.holder.invoke(new ReplyError("channel-error",
                    "Unable to establish connection on channel: '" + this.channelName + "'.", ""));
        } else if (error.size() > 1) {
            // Positions 0, 1 and 2 hold code, message and details; for example ["bad", "went
            // wrong", "why"] becomes a ReplyError with code bad.
            this.holder.invoke(new ReplyError((String) error.get(0), (String) error.get(1), error.get(2)));
        } else {
            // An empty or one-element list is a success, reported as null.
            this.holder.invoke(null);
        }
    }
}
