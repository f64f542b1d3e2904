package com.welnobex;

import androidx.fragment.app.Fragment;

// TEMP placeholder: the GEM footer is the menu helper's; only a field type here.
public class GemFooterCartView extends Fragment {
}
