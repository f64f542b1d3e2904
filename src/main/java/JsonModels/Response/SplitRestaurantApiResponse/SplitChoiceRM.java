package JsonModels.Response.SplitRestaurantApiResponse;

// The choices call's answer: the asked items' choice sections.
public class SplitChoiceRM {
    public SplitChoiceItemModel[] result;
}
