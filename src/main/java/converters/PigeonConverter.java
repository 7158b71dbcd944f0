/*
 * Converts billing library results into the messages sent on the channel: a result keeps its code
 * and message, and each product entry becomes a PurchaseItem.
 */
package converters;

import billing.BillingResultMessage;
import billing.ProductType;
import billing.PurchaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import purchases.BillingOutcome;
import purchases.ProductEntry;

public final class PigeonConverter {
    public static BillingResultMessage convertResult(BillingOutcome outcome) {
        return new BillingResultMessage(outcome.responseCode, outcome.debugMessage);
    }

    public static List<PurchaseItem> convertList(List<ProductEntry> entries) {
        // Sized to the input, since exactly one item is added per entry.
        ArrayList<PurchaseItem> items = new ArrayList<>(entries.size());
        for (ProductEntry entry : entries) {
            // Only the exact string "subs" maps to SUBS; any other type, including null or
            // "other", becomes INAPP.
            ProductType type = "subs".equals(entry.productType) ? ProductType.SUBS : ProductType.INAPP;
            items.add(new PurchaseItem(entry.productId, entry.offerToken, type));
        }
        return items;
    }

    public static List<Object> encode(Object message) {
        // Wraps the message as the single argument of a channel call; the returned list cannot be
        // changed.
        return Collections.singletonList(message);
    }
}
