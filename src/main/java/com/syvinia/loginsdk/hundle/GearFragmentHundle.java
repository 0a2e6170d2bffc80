/*
 * Keeps the settings screen's logic and swaps both the layout and the change-password form for the
 * Hundle ones.
 */
package com.syvinia.loginsdk.hundle;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.gamone.GearFragmentGameone;

/**
 * The settings screen in the Hundle layout family.
 */
public class GearFragmentHundle extends GearFragmentGameone {
    @Override
    protected String layoutName() {
        return "loginsdk_gear_hundle";
    }

    @Override
    protected Fragment changePassword() {
        return new ChangePwFragmentHundle();
    }
}
