/*
 * Holds the callbacks the game implements for a Facebook share result: success, cancel, and errors
 * as an exception or a message.
 */
package unity_plugin;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Callbacks of the Facebook channel.
 */
public interface FacebookPlugin {
    /** The result of a Facebook share dialog. */
    interface share {
        void onSuccess(Sharer.Result result);

        void onCancel();

        void onError(FacebookException e);

        void onError(String string);
    }
}
