package com.welnobex.geminterfaces;

// A menu that is built again once a GEM offer ends (its items were filtered for the offer).
public interface MenuUpdateListener {
    void reloadMenuAfterGem();
}
