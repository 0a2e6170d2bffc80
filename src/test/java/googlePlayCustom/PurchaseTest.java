/*
 * Tests a purchase from MainActivity.Pay through the test BillingClient and ApiServer. pay creates
 * role 12 in zone 1, saves a token, calls Pay and waits for the store's purchase screen; answer
 * replies to that screen, cancelled or paid with BillingClient.pay. The checks read the server's
 * recorded requests by interface and the receipt list saved under "receipt" in GameSDK's storage.
 * That list must be "[]" once the server takes a receipt, and must keep the receipt when the
 * server answers 500.
 */
package googlePlayCustom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Until.until;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dortenia.MainActivity;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.PaymentApi;

/** J10: a purchase through MainActivity.Pay against the stand-in store and API server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.startAll();
        MgoConfig.apiUrl = server.apiUrl();
        // receiptStatus is static, so the 500 set by the failing-receipt test must not carry into
        // the next test.
        PaymentApi.receiptStatus = 0;
        // The store knows "pid" at NT$30 only after this, and the catalog is static.
        BillingClient.addSkuDetails("{\"productId\":\"pid\",\"price\":\"NT$30\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Joins the values of the space-separated keys in order; a missing key gives "null". For
     * example, {a=1} with "a b" gives "1 null".
     */
    static String f(Map<String, ?> m, String keys) {
        return Arrays.stream(keys.split(" ")).map(k -> String.valueOf(m.get(k))).collect(Collectors.joining(" "));
    }

    long receiptsSent() {
        return server.requests.stream().filter(q -> "9".equals(q.get("interface"))).count();
    }

    static String receipts() {
        return GameSDK.getInstance().getSaveData("receipt");
    }

    /** Pays "pid" for role 12 in zone 1 and returns the store's purchase screen. */
    MainActivity pay() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSDK.getInstance().setSaveInClient("token", "tk");
        // Role 12 on gameserver 1, as the interface "18" check reads them.
        a.CreateRole("12 hero 3 1 s1 50 0 none 1700000000");
        // From the five fields, T1 becomes transaction_number, 60 the gamepoint and pid the
        // productId.
        a.Pay("a b T1 60黃金 pid");
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return a;
    }

    static void answer(Activity a, boolean paid) throws Exception {
        Intent screen = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("pid", screen.getStringExtra("productId"));
        shadowOf(a).receiveResult(screen, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, paid ? BillingClient.pay(screen) : null);
    }

    @Test
    public void unpaidGrantsAndSavesNothing() throws Exception {
        Activity a = pay();
        // The interface "18" request is already sent before the purchase screen answers.
        assertEquals("T1 12 1 pid NT$30 60 tk", f(server.last("18"), "transaction_number roleId gameserver productId amount gamepoint token"));
        answer(a, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled purchase sends no interface "9" request, and the saved receipt value stays
        // empty, not "[]".
        assertNull(server.last("9"));
        assertEquals("", receipts());
    }

    @Test
    public void paidReceiptIsSentThenCleared() throws Exception {
        answer(pay(), true);
        until(() -> server.last("9") != null && receipts().equals("[]"));
        Map<String, String> r = server.last("9");
        assertEquals("12 1 pid NT$30 60 T1", f(r, "roleId gameserver productId amount gamepoint transaction_number"));
        // extra is a JSON string, and its platformOrderId must start with "PO".
        assertTrue(new JSONObject(r.get("extra")).getString("platformOrderId").startsWith("PO"));
    }

    @Test
    public void failedReceiptIsKeptAndResentAtNextStart() throws Exception {
        PaymentApi.receiptStatus = 500;
        answer(pay(), true);
        until(() -> server.last("9") != null);
        // A task queued on the serial executor runs only after the tasks queued before it, so its
        // countdown means the receipt task is done. Idling the main looper then runs what that
        // task posted back, so the kept receipt is saved before it is read.
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        until(() -> sent.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        String signature = server.last("9").get("signature");
        assertEquals(signature, new JSONArray(receipts()).getJSONObject(0).getString("signature"));

        PaymentApi.receiptStatus = 0;
        // A fresh start must resend the kept receipt with the same signature, which makes two
        // interface "9" requests in all.
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> receipts().equals("[]"));
        assertEquals(signature, server.last("9").get("signature"));
        assertEquals(2, receiptsSent());
    }

    @Test
    public void payNeedsFiveFieldsGoldDefaultsToOne() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With four fields Pay reads a fifth one and throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> a.Pay("a b T1 60黃金"));
        Method gold = MainActivity.class.getDeclaredMethod("gold", String.class);
        gold.setAccessible(true);
        // gold is private and reached by reflection; text with no number in it gives 1.
        assertEquals(1, gold.invoke(a, "abc"));
    }
}
