package JsonModels.Response;

// A collection's terms and conditions (HTML).
public class CollectionTermsRM {
    public String result;
}
