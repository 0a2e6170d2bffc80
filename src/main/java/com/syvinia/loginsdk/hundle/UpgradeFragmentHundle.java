/*
 * Overrides only layoutName; the button stays btnUpgrade, so GameSDK still sends the upgrade
 * request.
 */
package com.syvinia.loginsdk.hundle;

import com.syvinia.loginsdk.gamone.UpgradeFragmentGameone;

/**
 * The upgrade screen in the Hundle layout family.
 */
public class UpgradeFragmentHundle extends UpgradeFragmentGameone {
    @Override
    protected String layoutName() {
        return "loginsdk_upgrade_hundle";
    }
}
