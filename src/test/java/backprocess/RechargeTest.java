/*
 * Robolectric tests of the background recharge processing. The first test saves seven receipts
 * against a local API server whose answer status is each receipt's own signature, then checks
 * which receipts were sent and which stay saved. The second test checks that BatchProcess runs its
 * queued callbacks one at a time and starts the next only on finish.
 */
package backprocess;

import static org.junit.Assert.assertEquals;
import static testsupport.Until.until;

import SDKList.Promo;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import googlePlayCustom.GoogleBillingPayment;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import icf.Json;
import standin.ApiServer;

/** Saved receipts: resent one by one at start, dropped or kept by the answer's status. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    static String signatures(List<? extends Map<String, ?>> receipts) {
        return receipts.stream().map(r -> String.valueOf(r.get("signature"))).collect(Collectors.joining(" "));
    }

    @Test
    public void resendDropsAcceptedAndRefusedKeepsFailedSkipsAs() throws Exception {
        ApiServer server = new ApiServer();
        // each receipt is answered with the status its signature names
        server.register("9", form -> ApiServer.answer(Integer.parseInt(form.get("signature")), "s"));
        server.start();
        try {
            // MgoConfig.apiUrl and GameSDK are static, shared state, so they point at this server
            // for the rest of the run.
            MgoConfig.apiUrl = server.apiUrl();
            GameSDK sdk = GameSDK.getInstance();
            sdk.setContext(RuntimeEnvironment.getApplication());
            Promo promo = new Promo();
            promo.setId("asp");
            promo.setType("as");
            GoogleBillingPayment payment = new GoogleBillingPayment();
            payment.setPromosCode(new LinkedList<>(List.of(promo)));
            sdk.setGoogleBillingPayment(payment);
            // Each entry is "status:product"; "3:asp" uses the product of the "as" promo set up
            // above.
            for (String r : "22:p 500:p 3:asp 0:p 1002:p 7:p 1:p".split(" ")) {
                String[] sp = r.split(":");
                Recharge.getInstance().saveTransaction(new HashMap<>(Map.of("interface", "9", "signature", sp[0], "productId", sp[1])));
            }

            Recharge.getInstance().restartTransaction(sdk.getContext());
            // Status 0 was accepted and 22, 1002 and 1 were refused, so those four are dropped.
            // 500 and 7 stay saved for another try, and 3 stays because it was never sent.
            until(() -> signatures(Json.decodeArrayObject(sdk.getSaveData("receipt"))).equals("500 3 7"));
            // The "as" receipt 3 never reaches the server, and the others are sent in the order
            // they were saved.
            assertEquals("22 500 0 1002 7 1", signatures(server.requests));
        } finally {
            server.stop();
        }
    }

    @Test
    public void batchRunsOneAtATimeInOrder() {
        List<String> log = new ArrayList<>();
        BatchProcess batch = BatchProcess.getInstance();
        for (String name : new String[]{"a", "b"}) {
            batch.addProcess(new BatchProcess.CallBack() {
                public void execute() {
                    log.add(name);
                }

                public void finish() {
                    log.add("/" + name);
                    // Each finish starts the next queued process, so the batch only moves on
                    // through this call.
                    batch.execute();
                }
            });
        }
        batch.execute();
        // b waits, since a has not finished.
        assertEquals("[a]", log.toString());
        // The first finish ends a, whose finish starts b; the second finish ends b.
        batch.finish();
        batch.finish();
        assertEquals("[a, /a, b, /b]", log.toString());
    }
}
