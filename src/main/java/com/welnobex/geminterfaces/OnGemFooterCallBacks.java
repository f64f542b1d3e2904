package com.welnobex.geminterfaces;

// The host of a GEM footer: told when a footer is in place and when its cart button is tapped.
public interface OnGemFooterCallBacks {
    void onFragmentLoaded(boolean isMinOrderPassed, String balance);

    void onLandedFragmentLoaded();

    void onViewCartClicked();
}
