/*
 * A wrapper whose result holds an array of BinTokenResponse entries.
 */
package JsonModels.Response.BIN;

public class BinTokenRM {
    public BinTokenResponse[] result;
}
