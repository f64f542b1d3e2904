package JsonModels.Response.BIN;

// A saved card's BIN offer at the restaurant: whether it earns a discount, and the offer's texts at checkout and in the menu.
public class BinTokenResponse {
    public String token;
    public String binNumber;
    public boolean isBinDiscountValid;
    public String chkOutMesg;
    public String menuMesg;
}
