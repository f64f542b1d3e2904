package JsonModels;

// Reorder into the cart from a given branch (the branch serving the customer's address).
public class ReorderWithBranchIdRequestModel {
    public String branchId;
    public String areaId;
    public String countryId;

    public ReorderWithBranchIdRequestModel(String branchId, String areaId, String countryId) {
        this.branchId = branchId;
        this.areaId = areaId;
        this.countryId = countryId;
    }
}
