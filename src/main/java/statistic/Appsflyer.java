package statistic;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// SKELETON: to be completed
public class Appsflyer {
    private static class Holder {
        static final Appsflyer INSTANCE = new Appsflyer();
    }

    public static Appsflyer getInstance() {
        return Holder.INSTANCE;
    }

    public void startTracking(Activity activity) {
    }

    public void conversion(Activity activity) {
    }

    public void finishTutorialV2(Context context, String tag) {
    }

    public void createRole(Context context, String tag) {
    }

    public void share(Context context, String platform, String tag, String result, String error) {
    }

    public Map<String, Object> getConversionData() {
        return new HashMap<String, Object>();
    }
}
