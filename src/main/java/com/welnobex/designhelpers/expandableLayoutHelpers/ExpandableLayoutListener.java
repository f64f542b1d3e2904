package com.welnobex.designhelpers.expandableLayoutHelpers;

// What an expandable layout tells as it opens and closes.
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
