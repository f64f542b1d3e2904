package JsonModels.Response.SplitRestaurantApiResponse;

import datamodels.ChoiceSection;

// A menu item's choice sections, as the choices call gives them.
public class SplitChoiceItemModel {
    public int id;
    public ChoiceSection[] choiceSections;
}
