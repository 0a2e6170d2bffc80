/*
 * Implemented by the game to receive a LINE share result, with string codes.
 */
package unity_plugin;

/**
 * The result of a share to LINE.
 */
public interface LineSharePlugin {
    void onSuccess(String code, String msg);

    void onCancel();

    void onError(String code, String error);
}
