/*
 * Pairs a billing result with an account id; the tests expect an empty id after a purchase event.
 */
package billing;

public final class AccountProductsRequest {
    public final BillingResultMessage billingResult;
    public final String accountId;

    public AccountProductsRequest(BillingResultMessage billingResult, String accountId) {
        this.billingResult = billingResult;
        this.accountId = accountId;
    }
}
