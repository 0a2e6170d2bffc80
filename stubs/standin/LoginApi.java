/*
 * Part of the stand-in API server (see ApiServer): settings and accounts. Stands in for the SDK's
 * game API: it answers the settings (interface 20) and keeps accounts in memory: visitors (1),
 * account + password logins (2), accounts of other services by source and id (3), password
 * changes (4) and upgrades of a visitor to an account with a password (5). Every login issues a
 * new token.
 */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LoginApi {
    /** The settings answer, with everything MgoConfig reads; a run may replace it. */
    public static volatile String settings = "{\"forceFacebookHidden\":false,"
            + "\"facebookInviteUrl\":\"http://pages.example/invite\",\"facebookShareUrl\":\"http://pages.example/share\","
            + "\"forceGGHidden\":false,\"agreementUrl\":\"http://pages.example/agreement\","
            + "\"pref\":[{\"id\":\"1\",\"name\":\"Customer service\",\"url\":\"http://pages.example/cs\"},"
            + "{\"id\":\"2\",\"name\":\"FAQ\",\"url\":\"http://pages.example/faq\"}],"
            + "\"appsflyerConversion\":{\"logExtra\":[\"1\"],\"weblog\":{\"log\":false,\"url\":\"http://pages.example/conversion\"}},"
            + "\"inGame\":{\"\":{\"hidden\":false},\"global\":{\"hidden\":false},\"cs\":{\"hidden\":true},"
            + "\"promo\":[{\"\":\"P100\",\"type\":\"discount\"}]}}";

    /** The accounts: uid, account, password, source, socialId, token. A run may add one (uid, account, password, source). */
    public static final List<Map<String, String>> accounts = new CopyOnWriteArrayList<>();

    public static void register(ApiServer server) {
        accounts.clear();
        server.register("20", form -> settings);
        server.register("1", form -> login(find("account", form.get("vistorId"), "visitor"), "visitor", form.get("vistorId")));
        server.register("2", form -> {
            Map<String, String> a = find("account", form.get("account"), null);
            return a == null || a.get("password").isEmpty() || !a.get("password").equals(form.get("password"))
                    ? ApiServer.answer(1, "wrong account or password") : login(a, null, null);
        });
        server.register("3", form -> login(find("socialId", form.get("socialId"), form.get("source")), form.get("source"), form.get("socialId")));
        server.register("4", form -> {
            Map<String, String> a = find("account", form.get("account"), null);
            if (a == null || !a.get("password").equals(form.get("oldPassword"))) {
                return ApiServer.answer(1, "wrong account or old password");
            }
            if (form.get("newPassword").isEmpty() || !form.get("newPassword").equals(form.get("repeatNewPassword"))) {
                return ApiServer.answer(2, "new passwords differ");
            }
            a.put("password", form.get("newPassword"));
            return ApiServer.answer(0, "password changed");
        });
        server.register("5", form -> {
            Map<String, String> a = find("token", form.get("token"), "visitor");
            if (a == null || form.get("account").isEmpty() || find("account", form.get("account"), null) != null) {
                return ApiServer.answer(1, a == null ? "not a visitor" : "account empty or taken");
            }
            a.put("account", form.get("account"));
            a.put("password", form.get("password"));
            a.put("source", form.get("source"));
            return login(a, null, null);
        });
    }

    /** The account whose field has this value (and, unless null, of this source). */
    private static Map<String, String> find(String field, String value, String source) {
        for (Map<String, String> a : accounts) {
            if (value.equals(a.get(field)) && (source == null || source.equals(a.get("source")))) {
                return a;
            }
        }
        return null;
    }

    /** Logs the account in (a new one of this source and id when null) with a new token. */
    private static String login(Map<String, String> a, String source, String id) {
        if (a == null) {
            a = new HashMap<>(Map.of("uid", String.valueOf(1000 + accounts.size()), "account", id,
                    "password", "", "source", source, "socialId", id));
            accounts.add(a);
        }
        a.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject json = new JSONObject();
        try {
            json.put("status", "0").put("msg", "ok").put("uid", a.get("uid")).put("account", a.get("account"))
                    .put("source", a.get("source")).put("token", a.get("token"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
