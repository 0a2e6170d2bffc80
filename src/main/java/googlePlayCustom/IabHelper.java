package googlePlayCustom;

import android.content.Intent;

// SKELETON: to be completed (the store connection of a purchase)
public class IabHelper {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
