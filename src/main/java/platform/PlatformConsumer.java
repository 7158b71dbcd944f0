/*
 * A marker interface whose key is used to look up the consumer set.
 */
package platform;

public interface PlatformConsumer {
}
