package JsonModels.Request;

import java.util.ArrayList;

// The orders (encrypted ids) whose current status is asked for.
public class OrderStatusRequestModel {
    public ArrayList<String> orderIds;

    public void setOrderIds(ArrayList<String> orderIds) {
        this.orderIds = orderIds;
    }
}
