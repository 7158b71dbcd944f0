/*
 * Can be a lambda, as in the tests, which answers through reply.
 */
package messaging;

/** The host's messenger: sends bytes on a named channel and hands the reply bytes to reply. */
public interface BinaryMessenger {
    void send(String channel, byte[] message, MessageReply reply);
}
