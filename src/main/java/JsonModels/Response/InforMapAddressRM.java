/*
 * A wrapper whose result holds an InforMapAddressResponse.
 */
package JsonModels.Response;

public class InforMapAddressRM {
    public InforMapAddressResponse result;
}
