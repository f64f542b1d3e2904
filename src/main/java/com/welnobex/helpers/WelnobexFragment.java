package com.welnobex.helpers;

import androidx.fragment.app.Fragment;

// The app's base fragment.
public class WelnobexFragment extends Fragment {
}
