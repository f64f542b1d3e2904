/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served by the registry):
 * a piece of the app's content offered to on-device search.
 */
package com.google.firebase.appindexing;

public class Indexable {
    public final String type;
    public final String name;
    public final String text;
    public final String url;

    public Indexable(String type, String name, String text, String url) {
        this.type = type;
        this.name = name;
        this.text = text;
        this.url = url;
    }
}
