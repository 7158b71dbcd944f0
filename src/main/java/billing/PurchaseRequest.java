/*
 * An alternative billing choice as sent on the channel: the original external transaction id, the
 * external transaction token and the chosen items. PigeonCodec writes the three fields as a list
 * in this order and rebuilds the object by position, so both sides depend on it.
 */
package billing;

import java.util.List;

public final class PurchaseRequest {
    public final String originalExternalTransactionId;
    public final String externalTransactionToken;
    public final List<PurchaseItem> products;

    public PurchaseRequest(String originalExternalTransactionId, String externalTransactionToken, List<PurchaseItem> products) {
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.externalTransactionToken = externalTransactionToken;
        this.products = products;
    }
}
