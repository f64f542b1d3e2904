/* Stand-in for the Adjust SDK's attribution record (the SDK is not served here): the fields the app reads. */
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String adid;
}
