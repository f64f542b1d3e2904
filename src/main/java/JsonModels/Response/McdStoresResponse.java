/*
 * A branch's integer id, zero until set, and its name.
 */
package JsonModels.Response;

public class McdStoresResponse {
    public int branchId;
    public String branchName;
}
