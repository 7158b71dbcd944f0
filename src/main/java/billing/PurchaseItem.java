/*
 * One product as sent on the channel: id, offer token (which may be null) and type; the codec
 * writes these three fields in this order.
 */
package billing;

public final class PurchaseItem {
    public final String productId;
    public final String offerToken;
    public final ProductType productType;

    public PurchaseItem(String productId, String offerToken, ProductType productType) {
        this.productId = productId;
        this.offerToken = offerToken;
        this.productType = productType;
    }
}
