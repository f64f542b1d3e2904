package JsonModels.Response;

import datamodels.DashboardOrderList;

// The current status of the asked orders and the server's time.
public class GetStatusOnDashRM {
    public DashboardOrderList[] result;
    public String timestamp;
}
