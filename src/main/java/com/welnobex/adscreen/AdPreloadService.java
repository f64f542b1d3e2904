package com.welnobex.adscreen;

/**
 * Keeps the splash ad preloaded for the selected country; a country change drops it.
 */
public class AdPreloadService {
    private static AdPreloadService instance;

    public static void removeInstance() {
        instance = null;
    }
}
