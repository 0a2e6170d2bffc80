/*
 * Part of the stand-in API server (see ApiServer): transactions (interface 18), receipts (9) and
 * logs (19). Each request's "validate" is recomputed from its fields and ApiServer.SECRET, as the
 * app signs it (the md5 slice 10..26); a wrong one is refused.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentApi {
    /** The status the receipt (interface 9) is answered with; a test may set it. */
    public static volatile int receiptStatus = 0;

    private static final AtomicInteger orders = new AtomicInteger();

    private static final String[] TRANSACTION = {"interface", "transaction_number", "token", "roleId", "userFrom",
            "gameserver", "productId", "amount", "gamepoint", "appDate", "extra"};
    private static final String[] RECEIPT = {"interface", "signature", "signedData", "token", "roleId", "userFrom",
            "gameserver", "productId", "amount", "gamepoint", "transaction_number", "invoice_number", "status",
            "appDate", "extra"};
    private static final String[] LOG = {"interface", "uid", "roleId", "serverId", "userFrom", "tagPrefix", "tagId",
            "tagMsg", "appDate", "extra"};

    public static void register(ApiServer server) {
        server.register("18", form -> signed(form, TRANSACTION)
                ? "{\"status\":\"0\",\"msg\":\"ok\",\"platformOrderId\":\"PO" + orders.incrementAndGet() + "\"}"
                : refused());
        server.register("9", form -> signed(form, RECEIPT) ? ApiServer.answer(receiptStatus, "receipt " + receiptStatus) : refused());
        server.register("19", form -> signed(form, LOG) ? ApiServer.answer(0, "ok") : refused());
    }

    private static String refused() {
        return ApiServer.answer(2, "validate error");
    }

    private static boolean signed(Map<String, String> form, String[] fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            text.append(form.get(field));
        }
        text.append(ApiServer.SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).substring(10, 26).equals(form.get("validate"));
        } catch (Exception e) {
            return false;
        }
    }
}
