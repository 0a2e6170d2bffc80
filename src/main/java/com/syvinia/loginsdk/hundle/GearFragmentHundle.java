package com.syvinia.loginsdk.hundle;

import androidx.fragment.app.Fragment;

// SKELETON: to be completed
public class GearFragmentHundle extends Fragment {
}
