package JsonModels.Response.Darkstores;

import datamodels.Restaurant;

// The dark store that delivers to the area, shown as a card in the restaurant list; none when result is null.
public class DarkStoresEntryPointResponse {
    private Restaurant result;

    public Restaurant getResult() {
        return result;
    }
}
