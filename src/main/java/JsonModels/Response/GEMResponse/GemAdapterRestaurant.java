package JsonModels.Response.GEMResponse;

import datamodels.Restaurant;

// One shop of a GEM offer: the shop, its cover image and whether its interest button is open (0: closed).
public class GemAdapterRestaurant {
    public Restaurant restaurant;
    public String imagePath;
    public int status;
}
