/* Stand-in for the Salesforce Mobile SDK's manager (not served here): the SDK the live chat runs in. */
package com.salesforce.androidsdk.app;

public class SalesforceSDKManager {
    private static final SalesforceSDKManager INSTANCE = new SalesforceSDKManager();

    public static SalesforceSDKManager getInstance() {
        return INSTANCE;
    }
}
