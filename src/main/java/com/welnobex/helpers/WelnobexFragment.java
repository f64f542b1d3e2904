package com.welnobex.helpers;

import androidx.fragment.app.Fragment;

// TEMP placeholder: the help helper owns WelnobexFragment (the app's base fragment).
public class WelnobexFragment extends Fragment {
}
