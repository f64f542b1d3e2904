/* Stand-in for the Salesforce Chat SDK's session listener. */
package com.salesforce.android.chat.core;

public interface SessionStateListener {
    void onSessionEnded(String endReason);
}
