package JsonModels.Response.helpcenter;

import datamodels.MostRecentOrderList;

// The customer's recent orders (newest first) with their status, and the server's time.
public class HelpCenterOrdersRM {
    public Result result;

    public static class Result {
        public MostRecentOrderList[] mostRecentOrderLists;
        public String serverTime;
    }
}
