/*
 * Tests SdkApi's signed request maps, which are built from values saved in the GameSDK singleton.
 * The @Before method saves the token, ids, product, price and order values through
 * setSaveInClient. Each test builds one request map and passes it to check, which compares the
 * listed fields in order and recomputes validate the way the server does. check also tests appDate
 * against the clock and reads the device details from the extra JSON.
 */
package com.syvinia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SDKList.GoogleProduct;

import com.android.billingclient.api.Purchase;

import generalClass.GameInfo;
import generalClass.GameSDK;

import java.util.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** J19: the signed request builders read the SDK's state. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    GameSDK sdk = GameSDK.getInstance();

    /** The fields' values in order, then validate as the server recomputes it. */
    static void check(Map<String, String> m, String fields, String values) throws Exception {
        StringBuilder signed = new StringBuilder();
        StringBuilder got = new StringBuilder();
        for (String f : fields.split(" ")) {
            signed.append(m.get(f));
            got.append(f.equals("extra") || f.equals("appDate") ? "" : m.get(f) + " ");
        }
        assertEquals(values, got.toString().trim());
        assertEquals(SdkApi.md5(signed + ApiServer.SECRET).substring(10, 26), m.get("validate"));
        // appDate is in seconds and must be within 2 seconds of the current time.
        assertTrue(Math.abs(Long.parseLong(m.get("appDate")) - System.currentTimeMillis() / 1000) < 2);
        JSONObject x = new JSONObject(m.get("extra"));
        assertEquals("1 9774d56d682e549c android " + SdkApi.getRealDeviceId(),
                x.get("version") + " " + x.get("androidId") + " " + x.get("loginFrom") + " " + x.get("deviceId"));
    }

    @Before
    public void state() {
        sdk.setContext(RuntimeEnvironment.getApplication());
        // Each "key=value" pair is split on "=", so a value must not contain "=".
        for (String kv : "token=tk uid=u1 RoleId=12 ServerId=1 ProductId=pid amount=NT$30 Gamepoint=60 TransactionNumber=T1 platformOrderId=PO1".split(" ")) {
            sdk.setSaveInClient(kv.split("=")[0], kv.split("=")[1]);
        }
    }

    @Test
    public void transactionCarriesProductRoleAndPrice() throws Exception {
        GoogleProduct product = new GoogleProduct();
        product.setId(new String[]{"pid"});
        product.setGamepoint(60);
        product.setTransactionNumber("T1");
        GameInfo info = new GameInfo();
        info.setRoleId("12");
        info.setServerId("1");
        sdk.setGoogleProduct(product);
        sdk.setGameInfo(info);
        sdk.setPrice("NT$30");
        // The transaction request has interface 18; its price and gamepoint come from the product
        // and price set just above.
        check(SdkApi.getTransInfo(sdk.getContext()),
                "interface transaction_number token roleId userFrom gameserver productId amount gamepoint appDate extra",
                "18 T1 tk 12 android 1 pid NT$30 60");
    }

    @Test
    public void receiptCarriesPurchaseAndSavedOrder() throws Exception {
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"purchaseState\":0}", "sig");
        HashMap<String, String> m = SdkApi.getFinishTransInfo(sdk.getContext(), "pid", purchase);
        // The receipt request has interface 9 and signs the purchase signature and its JSON.
        // invoice_number and status come from the purchase's orderId and purchaseState.
        check(m, "interface signature signedData token roleId userFrom gameserver productId amount gamepoint transaction_number invoice_number status appDate extra",
                "9 sig " + purchase.getOriginalJson() + " tk 12 android 1 pid NT$30 60 T1 GPA.1 0");
        // The saved platformOrderId travels inside extra, not as a signed top-level field.
        assertEquals("PO1", new JSONObject(m.get("extra")).getString("platformOrderId"));
    }

    @Test
    public void logCarriesTagAndActExtra() throws Exception {
        HashMap<String, String> m = SdkApi.log(sdk.getContext(), "12", "1", 3, "t", "m", new JSONObject("{\"k\":\"v\"}"));
        // The log request has interface 19, and the given JSON is nested under actExtra in extra.
        check(m, "interface uid roleId serverId userFrom tagPrefix tagId tagMsg appDate extra", "19 u1 12 1 android 3 t m");
        assertEquals("v", new JSONObject(m.get("extra")).getJSONObject("actExtra").getString("k"));
    }
}
