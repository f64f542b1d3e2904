/*
 * Three integer ids, each zero until set.
 */
package JsonModels.Response;

public class InforMapAddressResponse {
    public int branchId;
    public int areaId;
    public int welnobexResBranchId;
}
