/*
 * Receives the reply to a channel send, as a decoded value.
 */
package messaging;

public interface MessageReply {
    void onMessage(Object reply);
}
