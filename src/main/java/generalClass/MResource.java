/*
 * Resolves resource ids by type and name in the app's own package; Android's getIdentifier gives 0
 * when nothing matches.
 */
package generalClass;

import android.content.Context;

/**
 * Finds the app's resources by type and name.
 */
public class MResource {
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * The same lookup, with name and type in the other order.
     */
    public static int getStringIdentifier(Context context, String name, String type) {
        return getIdByName(context, type, name);
    }
}
