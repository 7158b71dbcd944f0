/*
 * Sends a message on one named channel: the codec turns it into bytes, the messenger carries them,
 * and the reply bytes are decoded before they reach the MessageReply.
 */
package channel;

import messaging.BinaryMessenger;
import messaging.MessageReply;
import messaging.PigeonCodec;

public final class MessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final PigeonCodec codec;

    public MessageChannel(BinaryMessenger messenger, String name, PigeonCodec codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, MessageReply reply) {
        // Decoding runs inside the reply callback, so a null byte reply reaches reply as null
        // rather than failing.
        this.messenger.send(this.name, this.codec.encode(message),
                bytes -> reply.onMessage(this.codec.decode((byte[]) bytes)));
    }
}
