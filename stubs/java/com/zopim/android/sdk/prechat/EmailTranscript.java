/* Stand-in for the Zopim chat SDK's e-mail transcript setting. */
package com.zopim.android.sdk.prechat;

public enum EmailTranscript { DISABLED }
