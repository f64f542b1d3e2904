/*
 * A wrapper whose result holds the CashBackResponse amount.
 */
package JsonModels.Response.Cashback;

public class CashbackRM {
    public CashBackResponse result;
}
