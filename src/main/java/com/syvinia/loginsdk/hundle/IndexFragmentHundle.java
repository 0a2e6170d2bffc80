/*
 * Overrides only layoutName; all other behaviour comes from IndexFragmentGameone.
 */
package com.syvinia.loginsdk.hundle;

import com.syvinia.loginsdk.gamone.IndexFragmentGameone;

/**
 * The login entry screen in the Hundle layout family.
 */
public class IndexFragmentHundle extends IndexFragmentGameone {
    @Override
    protected String layoutName() {
        return "loginsdk_index_hundle";
    }
}
