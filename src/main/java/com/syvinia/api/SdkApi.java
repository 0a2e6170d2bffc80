/*
 * Builds the signed form-field maps the SDK posts to its server for starting a transaction,
 * finishing a Play Billing purchase and logging an event. Each builder fills fields from the
 * shared GameSDK state. It then adds extra, a JSON string of device and app details from
 * getExtraJsonObject. Last it adds validate: a 16-character slice of the MD5 hex of all field
 * values concatenated in a fixed order and followed by an app secret. The returned maps hold only
 * String values, as the form encoder in Networking requires.
 */
package com.syvinia.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import generalClass.GameSDK;

import icf.Json;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import statistic.Appsflyer;

public class SdkApi {
    /**
     * Request for interface 18; the transaction fields come from the current GameSDK getters,
     * while the token is read from saved data.
     */
    public static HashMap<String, String> getTransInfo(Context context){
        String time = GameSDK.getInstance().getTimeStamp();
        HashMap<String, String> postFields = new HashMap();
        String interfaceNum = "18";
        postFields.put("interface", interfaceNum);
        postFields.put("transaction_number", GameSDK.getInstance().getTransactionNumber());
        postFields.put("token", GameSDK.getInstance().getSaveData("token"));
        postFields.put("roleId", GameSDK.getInstance().getRoleId());
        postFields.put("userFrom", GameSDK.getInstance().getUserFrom());
        postFields.put("gameserver", GameSDK.getInstance().getServerId());
        postFields.put("productId", GameSDK.getInstance().getProductId());
        postFields.put("amount", GameSDK.getInstance().getPrice());
        postFields.put("gamepoint", GameSDK.getInstance().getGamepoint());
        postFields.put("appDate", time);
        // extra must be in the map before validate is computed, because its JSON text is part of
        // the signed string.
        postFields.put("extra", getExtra(context, "", "", postFields.get("interface")));
        // The concatenation order is the signing rule: reordering the terms, or changing any field
        // after this line, yields a different validate; a null field contributes the text null.
        postFields.put("validate", getSign(
                postFields.get("interface") +
                postFields.get("transaction_number") +
                postFields.get("token") +
                postFields.get("roleId") +
                postFields.get("userFrom") +
                postFields.get("gameserver") +
                postFields.get("productId") +
                postFields.get("amount") +
                postFields.get("gamepoint") +
                postFields.get("appDate") +
                postFields.get("extra") +
                "APP_SECRET_PLACEHOLDER"));

        return postFields;
    }

    /**
     * Request for interface 9, sent for a completed purchase. signature, signedData and
     * invoice_number are the purchase's signature, original JSON and order ID. Role, server,
     * product, amount, gamepoint and transaction number are read back from saved data under the
     * exact keys used here.
     */
    public static HashMap<String, String> getFinishTransInfo(Context context, String pName, Purchase purchase){

        String time = GameSDK.getInstance().getTimeStamp();
        HashMap<String, String> postFields = new HashMap();
        String interfaceNum = "9";
        postFields.put("interface", interfaceNum);
        postFields.put("signature", purchase.getSignature());
        postFields.put("signedData", purchase.getOriginalJson());
        postFields.put("token", GameSDK.getInstance().getSaveData("token"));
        postFields.put("roleId", GameSDK.getInstance().getSaveData("RoleId"));
        postFields.put("userFrom", GameSDK.getInstance().getUserFrom());
        postFields.put("gameserver", GameSDK.getInstance().getSaveData("ServerId"));
        postFields.put("productId", GameSDK.getInstance().getSaveData("ProductId"));
        postFields.put("amount", GameSDK.getInstance().getSaveData("amount"));
        postFields.put("gamepoint", GameSDK.getInstance().getSaveData("Gamepoint"));
        postFields.put("transaction_number", GameSDK.getInstance().getSaveData("TransactionNumber"));
        postFields.put("invoice_number", purchase.getOrderId());
        // The integer purchase state is sent as its decimal text.
        postFields.put("status", purchase.getPurchaseState() + "");
        postFields.put("appDate", time);
        // platformOrderId from saved data goes inside the extra JSON rather than being a top-level
        // field.
        postFields.put(
                "extra",
                getExtra(
                        context,
                        "platformOrderId",
                        GameSDK.getInstance().getSaveData("platformOrderId"),
                        postFields.get("interface")
                )
        );
        // The signed string covers all fifteen fields in this order, then the secret.
        postFields.put("validate", getSign(
                postFields.get("interface") +
                postFields.get("signature") +
                postFields.get("signedData") +
                postFields.get("token") +
                postFields.get("roleId") +
                postFields.get("userFrom") +
                postFields.get("gameserver") +
                postFields.get("productId") +
                postFields.get("amount") +
                postFields.get("gamepoint") +
                postFields.get("transaction_number") +
                postFields.get("invoice_number") +
                postFields.get("status") +
                postFields.get("appDate") +
                postFields.get("extra") +
                "APP_SECRET_PLACEHOLDER"));

        return postFields;
    }

    /**
     * Request for interface 19, an event log tagged by prefix, ID and message; actExtra is nested
     * inside the extra JSON under the key actExtra.
     */
    public static HashMap<String, String> log(
            Context context,
            String roleId, String serverId,
            int tagPrefix, String tagId, String tagMsg, JSONObject actExtra) {

        String timeStamp = GameSDK.getInstance().getTimeStamp();
        String uid = GameSDK.getInstance().getSaveData("uid");
        HashMap<String, String> postFields = new HashMap<String, String>();

        String interfaceNum = "19";
        postFields.put("interface", interfaceNum);
        postFields.put("uid", uid);
        postFields.put("roleId", roleId);
        postFields.put("serverId", serverId);
        postFields.put("userFrom", GameSDK.getInstance().getUserFrom());
        postFields.put("tagPrefix", "" + tagPrefix);
        postFields.put("tagId", tagId);
        postFields.put("tagMsg", tagMsg);
        postFields.put("appDate", timeStamp);
        // actExtra is a json Object
        postFields.put("extra", getExtra(context, "actExtra", actExtra, postFields.get("interface")));

        // Takes the same 10-to-26 slice of an MD5 hex string as getSign, but the digest comes from
        // GameSDK.md5.
        postFields.put("validate", GameSDK.md5(
                postFields.get("interface") +
                        postFields.get("uid") +
                        postFields.get("roleId") +
                        postFields.get("serverId") +
                        postFields.get("userFrom") +
                        postFields.get("tagPrefix") +
                        postFields.get("tagId") +
                        postFields.get("tagMsg") +
                        postFields.get("appDate") +
                        postFields.get("extra") +
                        "APP_SECRET_PLACEHOLDER").substring(10, 26));

        return postFields;

    }


    /**
     * Keeps characters 10 through 25 of the 32-character hex digest, giving 16 characters.
     */
    public static String getSign(String param) {
        String validate = md5(param);
        return validate.substring(10, 26);
    }

    /**
     * Always adds key; a failed put is only logged, so the base device and app fields are still
     * returned.
     */
    public static String getExtra(Context context, String key, JSONObject val, String interfaceNum){
        JSONObject jsonObject = getExtraJsonObject(context,interfaceNum);
        try {
            jsonObject.put(key, val);
        } catch (Exception e) {
            Log.d("DEBUG_MSG", "SdkApi getExtra fail to put key and jsonObject to JsonObject :" + e.toString());
        }
        return jsonObject.toString();
    }
    //if key and val are both "", do nothing
    public static String getExtra(Context context, String key, String val, String interfaceNum){
        JSONObject jsonObject = getExtraJsonObject(context,interfaceNum);
        if(!("".equals(key) && "".equals(val))){
            try {
                jsonObject.put(key, val);
            } catch (Exception e) {
                Log.d("DEBUG_MSG", "SdkApi getExtra fail to put key and val to JsonObject :" + e.toString());
            }
        }
        return jsonObject.toString();
    }
    private static JSONObject getExtraJsonObject(Context context,String interfaceNum){
        JSONObject jsonObject = new JSONObject();
        String appVersion = "-1";
        try {
            // The version stays -1 when the package lookup fails.
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Whether AppsFlyer conversion data goes into extra is decided per interface number by the
        // MgoConfig settings.
        Boolean allowToLogConversionInExtra = GameSDK.getInstance().getMgoConfig().isAllowToLogConversionInExtra(interfaceNum);
        try {
            jsonObject.put("loginFrom", "android");
            jsonObject.put("version", appVersion);
            jsonObject.put("gameId", "tbm");
            jsonObject.put("androidId", androidId);
            jsonObject.put("adid", GameSDK.getInstance().getStatistic().getAdid());
            jsonObject.put("deviceId", getRealDeviceId());
            if (allowToLogConversionInExtra) {
                jsonObject.put("conversion", Json.json_encode(Appsflyer.getInstance().getConversionData()));
            }
            // ip is always empty here, and the payload declares sendCount 1 with maxSendCount 3.
            jsonObject.put("ip", "");
            jsonObject.put("sendCount", 1);
            jsonObject.put("maxSendCount", 3);
        } catch (JSONException e) {
            Log.d("DEBUG_MSG", "getExtraJsonObject : " + e.toString());
        }
        return jsonObject;
    }

    public static String getRealDeviceId() {
        // Seven digits follow the prefix, each the length of a Build field modulo 10; e.g. a MODEL
        // string of length 12 adds the digit 2.
        String m_szDevIDShort = "35" +

                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +

                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial = null;
        try {
            // SERIAL is read by reflection; a missing field, an access failure or a null value
            // throws and falls through to the fixed string below.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // Both halves of the UUID are 32-bit hash codes widened to long, so the ID is stable
            // for a given set of Build fields and serial.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // fixed fallback when the serial cannot be read
            serial = "serial";
        }
        // With the fallback serial, devices that produce the same seven digits get the same ID.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255; values below 16 get a
                // leading zero, e.g. 0a rather than a, so the result is always 32 characters.
                int b = messageDigest[i] & 0xFF;
                if (b < 0x10) {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these branches only rethrow as
            // unchecked exceptions.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }
}
