/*
 * Holds a single count in prticeTagCount, which is zero by default.
 */
package JsonModels;

public class PriceTag {
    public int prticeTagCount;
}
