/*
 * A wrapper whose result holds a McdStoresResponse branch.
 */
package JsonModels.Response;

public class McdStoresRM {
    public McdStoresResponse result;
}
