/*
 * A request body filled in one step by its twelve-argument constructor, which copies each argument
 * into the public field of the same name. Only binNum has a getter.
 */
package JsonModels.Request.BIN;

// Asks whether a card's first six digits (BIN) earn a discount on this cart.
public class BinRequest {
    public float subTotal;
    public int restaurantId;
    public float deliveryCharges;
    public boolean isPromotionApplied;
    public boolean isFreeItemAdded;
    public boolean isCouponApplied;
    public String mobileNo;
    public String binNum;
    public String voucherCode;
    public float voucherDiscount;
    public int areaId;
    public int branchId;

    /**
     * The arguments come in field order, and several share a type: subTotal, deliveryCharges and
     * voucherDiscount are floats, and restaurantId, areaId and branchId are ints. Swapping two of
     * the same type still compiles, so check the order at each call site.
     */
    public BinRequest(float subTotal, int restaurantId, float deliveryCharges, boolean isPromotionApplied,
                      boolean isFreeItemAdded, boolean isCouponApplied, String mobileNo, String binNum,
                      String voucherCode, float voucherDiscount, int areaId, int branchId) {
        this.subTotal = subTotal;
        this.restaurantId = restaurantId;
        this.deliveryCharges = deliveryCharges;
        this.isPromotionApplied = isPromotionApplied;
        this.isFreeItemAdded = isFreeItemAdded;
        this.isCouponApplied = isCouponApplied;
        this.mobileNo = mobileNo;
        this.binNum = binNum;
        this.voucherCode = voucherCode;
        this.voucherDiscount = voucherDiscount;
        this.areaId = areaId;
        this.branchId = branchId;
    }

    public String getBinNum() {
        return binNum;
    }
}
