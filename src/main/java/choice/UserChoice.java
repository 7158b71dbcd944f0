/*
 * An alternative billing choice: its raw JSON, which carries the transaction tokens, and the
 * chosen products.
 */
package choice;

import java.util.ArrayList;

import org.json.JSONObject;

import purchases.ProductEntry;

public final class UserChoice {
    public final JSONObject json;
    public final ArrayList<ProductEntry> products;

    public UserChoice(JSONObject json, ArrayList<ProductEntry> products) {
        this.json = json;
        this.products = products;
    }
}
