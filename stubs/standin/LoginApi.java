/*
 * Part of the stand-in API server (see ApiServer): settings and accounts.
 * SKELETON: to be completed.
 */
package standin;

public class LoginApi {
    public static void register(ApiServer server) {
    }
}
