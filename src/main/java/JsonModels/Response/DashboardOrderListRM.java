package JsonModels.Response;

import datamodels.DashboardOrderList;

// The customer's recent orders and the server's time (for the tracking window).
public class DashboardOrderListRM {
    public DashboardOrderList[] result;
    public String timestamp;
}
