package JsonModels;

import datamodels.DeliveryArea;

// The areas the restaurant of a past order delivers to.
public class ReorderAreasResponse {
    public DeliveryArea[] result;
}
