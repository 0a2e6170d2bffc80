package com.syvinia.loginsdk.gamone;

import androidx.fragment.app.Fragment;

// SKELETON: to be completed
public class GearFragmentGameone extends Fragment {
}
