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
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
        PaymentApi.receiptStatus = 0;
        BillingClient.addSkuDetails("{\"productId\":\"pid\",\"price\":\"NT$30\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    static String receipts() {
        return GameSDK.getInstance().getSaveData("receipt");
    }

    /** Pays "pid" for role 12 in zone 1 and returns the store's purchase screen. */
    MainActivity pay() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSDK.getInstance().setSaveInClient("token", "tk");
        a.CreateRole("12 hero 3 1 s1 50 0 none 1700000000");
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
        Map<String, String> t = server.last("18");
        assertEquals("T1 12 1 pid NT$30 60 tk", String.join(" ", t.get("transaction_number"), t.get("roleId"),
                t.get("gameserver"), t.get("productId"), t.get("amount"), t.get("gamepoint"), t.get("token")));
        answer(a, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("9"));
        assertEquals("", receipts());
    }

    @Test
    public void paidReceiptIsSentThenCleared() throws Exception {
        answer(pay(), true);
        until(() -> server.last("9") != null && receipts().equals("[]"));
        Map<String, String> r = server.last("9");
        JSONObject purchase = new JSONObject(r.get("signedData"));
        assertEquals("pid T1", purchase.getString("productId") + " " + purchase.getString("developerPayload"));
        assertEquals("12 1 pid NT$30 60 T1", String.join(" ", r.get("roleId"), r.get("gameserver"),
                r.get("productId"), r.get("amount"), r.get("gamepoint"), r.get("transaction_number")));
        assertTrue(new JSONObject(r.get("extra")).getString("platformOrderId").startsWith("PO"));
        assertEquals(1, server.requests.stream().filter(q -> q.get("interface").equals("9")).count());
    }

    @Test
    public void failedReceiptIsKeptAndResentAtNextStart() throws Exception {
        PaymentApi.receiptStatus = 500;
        answer(pay(), true);
        until(() -> server.last("9") != null);
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        until(() -> sent.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        String signature = server.last("9").get("signature");
        assertEquals(signature, new JSONArray(receipts()).getJSONObject(0).getString("signature"));

        PaymentApi.receiptStatus = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> receipts().equals("[]"));
        assertEquals(signature, server.last("9").get("signature"));
        assertEquals(2, server.requests.stream().filter(q -> q.get("interface").equals("9")).count());
    }

    @Test
    public void payNeedsFiveFieldsAndGoldFallsBackToOne() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> a.Pay("a b T1 60黃金"));
        Method gold = MainActivity.class.getDeclaredMethod("gold", String.class);
        gold.setAccessible(true);
        assertEquals(1, gold.invoke(a, "abc"));
        assertEquals(60, gold.invoke(a, "60黃金"));
    }
}
