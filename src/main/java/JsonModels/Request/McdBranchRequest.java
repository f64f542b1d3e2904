package JsonModels.Request;

// A block or map point whose McDonald's branch the back end looks up.
public class McdBranchRequest {
    public String block;
    public String latitude;
    public String longitude;
}
