/*
 * Test helpers. until polls a condition, idling the main looper before each check so that results
 * posted from HTTP threads get delivered, and fails after ten seconds. game filters the messages
 * recorded by UnityPlayer by method name.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads (HTTP calls), running the main looper meanwhile. */
public final class Until {
    private Until() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline is 10 000 ms from now. The condition is still checked once after it passes,
        // before the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The arguments of the messages the game received for the given method, in order. */
    public static List<String> game(String method) {
        List<String> args = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Each message is read as an array: index 1 holds the method that is compared, and
            // index 2 holds the argument that is collected.
            if (m[1].equals(method)) {
                args.add(m[2]);
            }
        }
        return args;
    }
}
