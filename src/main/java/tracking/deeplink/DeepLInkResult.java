/*
 * Campaign source, name and medium of a link, each null when missing.
 */
package tracking.deeplink;

public class DeepLInkResult {
    public String source;
    public String campaign;
    public String medium;
}
