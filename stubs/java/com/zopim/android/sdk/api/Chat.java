/* Stand-in for the Zopim chat SDK's chat of one session, as the chat window hands it to its listener. */
package com.zopim.android.sdk.api;

public interface Chat {
    void send(String message);
}
