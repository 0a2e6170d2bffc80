/*
 * Reuses ChangePwFragmentHundle and overrides only the layout name, nothing else.
 */
package com.syvinia.loginsdk.gamone;

import com.syvinia.loginsdk.hundle.ChangePwFragmentHundle;

/**
 * The password-change form in the Gameone layout family.
 */
public class ChangePwFragmentGameone extends ChangePwFragmentHundle {
    @Override
    protected String layoutName() {
        return "loginsdk_changepw_gameone";
    }
}
