/*
 * Part of the stand-in API server (see ApiServer): transactions, receipts and logs.
 * SKELETON: to be completed.
 */
package standin;

public class PaymentApi {
    public static void register(ApiServer server) {
    }
}
