/*
 * A wrapper whose result holds the BinResponse for a single card BIN.
 */
package JsonModels.Response.BIN;

public class BinRM {
    public BinResponse result;
}
