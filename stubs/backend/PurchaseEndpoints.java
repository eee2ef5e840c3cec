// Backend stand-in: purchase verification and purchase info. A verification request is recorded,
// but only a purchase the data file lists as paid is confirmed; any other answers code
// ERROR_PURCHASE_PENDING, so the app keeps it pending. Nothing here makes a purchase paid.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class PurchaseEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("POST", "purchases/{shop}/verify", exchange -> {
            String shop = exchange.param("shop");
            String receipt = exchange.field("receipt");
            if (receipt == null) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "receipt missing");
                return;
            }
            String key = receiptKey(receipt);
            store.requestVerification(key, shop, Boolean.parseBoolean(exchange.field("verified_by_third_party")));
            Data.Purchase purchase = purchase(data, key);
            if (purchase == null || !purchase.paid || !shop.equals(purchase.shop)) {
                exchange.error(402, Exchange.ERROR_PURCHASE_PENDING, "purchase not confirmed");
                return;
            }
            exchange.ok(new JsonObject());
        });

        server.route("POST", "purchases/info", exchange -> {
            String receipt = exchange.field("receipt");
            String key = receipt == null ? null : receiptKey(receipt);
            Data.Purchase purchase = key == null ? null : purchase(data, key);
            Store.Verification verification = key == null ? null : store.verification(key);
            if (purchase == null && verification == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such purchase");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("receipt", key);
            body.addProperty("shop", purchase != null ? purchase.shop : verification.shop);
            body.addProperty("product", purchase != null ? purchase.product : null);
            body.addProperty("paid", purchase != null && purchase.paid);
            body.addProperty("verification_requested", verification != null);
            exchange.ok(body);
        });
    }

    private static Data.Purchase purchase(Data data, String receipt) {
        for (Data.Purchase purchase : data.purchases) {
            if (purchase.receipt.equals(receipt)) {
                return purchase;
            }
        }
        return null;
    }

    /** Amazon and Google receipts come as JSON (see AmazonReceipt, PurchaseJsonBuilder): they are known by their
     *  receiptId or purchaseToken. */
    private static String receiptKey(String receipt) {
        try {
            JsonElement json = JsonParser.parseString(receipt);
            if (json.isJsonObject() && json.getAsJsonObject().has("receiptId")) {
                return json.getAsJsonObject().get("receiptId").getAsString();
            }
            if (json.isJsonObject() && json.getAsJsonObject().has("purchaseToken")) {
                return json.getAsJsonObject().get("purchaseToken").getAsString();
            }
        } catch (JsonParseException | IllegalStateException e) {
            // not JSON: the receipt is its own key
        }
        return receipt;
    }
}
