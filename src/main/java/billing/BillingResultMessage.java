/*
 * The channel form of a billing result, a response code and debug message, copied from a
 * BillingOutcome by PigeonConverter.convertResult.
 */
package billing;

public final class BillingResultMessage {
    public final int responseCode;
    public final String debugMessage;

    public BillingResultMessage(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
