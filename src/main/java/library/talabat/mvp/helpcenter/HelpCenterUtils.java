/*
 * Holds a URLSpan subclass that keeps a link's URL and colour but draws it with no underline: the
 * superclass styles the paint first, and then the underline is switched off.
 */
package library.talabat.mvp.helpcenter;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class HelpCenterUtils {

    // A link drawn without its underline.
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
