package com.welnobex.sidemenu;

// An entry of the side menu: its title and the screen it opens.
public class SideMenuHeader {
    public final int titleRes;
    public final Class<?> screen;

    public SideMenuHeader(int titleRes, Class<?> screen) {
        this.titleRes = titleRes;
        this.screen = screen;
    }
}
