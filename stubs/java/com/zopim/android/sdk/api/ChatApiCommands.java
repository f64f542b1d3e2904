/* Stand-in for the Zopim chat SDK's commands on a running chat session. */
package com.zopim.android.sdk.api;

public interface ChatApiCommands {
    void endChat();
}
