/*
 * A billing result with a token; the tests expect an empty token for a restore event.
 */
package billing;

public final class RestoreResponse {
    public final BillingResultMessage billingResult;
    public final String token;

    public RestoreResponse(BillingResultMessage billingResult, String token) {
        this.billingResult = billingResult;
        this.token = token;
    }
}
