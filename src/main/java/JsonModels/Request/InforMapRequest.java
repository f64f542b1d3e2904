package JsonModels.Request;

import com.google.gson.Gson;

// An address code (GRL) whose branch the back end looks up.
public class InforMapRequest {
    public String grl;
    public int restaurantId;
    public int areaid;
    public boolean fromMenu;

    public InforMapRequest() {
    }

    public InforMapRequest(String grl, int areaid, boolean fromMenu) {
        this.grl = grl;
        this.areaid = areaid;
        this.fromMenu = fromMenu;
    }

    public String getJson() {
        return new Gson().toJson(this);
    }
}
