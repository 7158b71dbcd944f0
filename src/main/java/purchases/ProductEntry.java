/*
 * A product as the billing library reports it, with its type as a string; PigeonConverter maps
 * "subs" to SUBS and anything else to INAPP.
 */
package purchases;

public final class ProductEntry {
    public final String productId;
    public final String offerToken;
    public final String productType;

    public ProductEntry(String productId, String offerToken, String productType) {
        this.productId = productId;
        this.offerToken = offerToken;
        this.productType = productType;
    }
}
