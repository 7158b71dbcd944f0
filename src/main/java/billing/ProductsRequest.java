/*
 * A billing result with the products it concerns; PigeonConverter builds the list, with SUBS for
 * "subs" entries and INAPP otherwise.
 */
package billing;

import java.util.List;

public final class ProductsRequest {
    public final BillingResultMessage billingResult;
    public final List<PurchaseItem> products;

    public ProductsRequest(BillingResultMessage billingResult, List<PurchaseItem> products) {
        this.billingResult = billingResult;
        this.products = products;
    }
}
