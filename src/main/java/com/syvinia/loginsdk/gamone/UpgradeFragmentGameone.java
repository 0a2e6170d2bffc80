/*
 * Same form and fields as GoLoginFragmentGameone; btnUpgrade makes GameSDK send interface 5 with
 * the stored token.
 */
package com.syvinia.loginsdk.gamone;

/**
 * Binds the visitor to an account and password (upgrade): the account form with its own layout
 * and button; the click is handled by GameSDK.
 */
public class UpgradeFragmentGameone extends GoLoginFragmentGameone {
    @Override
    protected String layoutName() {
        return "loginsdk_upgrade_gameone";
    }

    @Override
    protected String buttonName() {
        return "btnUpgrade";
    }
}
