package JsonModels;

// The cart as an order sends it: the branch, the items and what the customer was shown to pay.
public class TransactionCart {
    public int restaurantId;
    public int branchId;
    public Item[] items;
    public String voucherCode;
    public float voucherDiscount;
    public String binNumber;
    public float binDiscount;
    public float couponDiscount;
    // the card paid with: its BIN and last digits
    public String cardBin;
    public String cardLastDigits;
    public float deliveryCharges;
    public float subTotal;
    public float total;

    public static class Item {
        public int id;
        public String name;
        public int quantity;
        public float price;
        public boolean isPromotional;
    }
}
