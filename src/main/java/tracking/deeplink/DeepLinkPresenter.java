package tracking.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welnobex.HomeScreen;

/**
 * Opens the screen a deep link names. The link's query is "s=<screen>&v=<value>&c=<country code>": s=chat opens Home
 * with the live chat, s=listing Home on the restaurant list; a link this version cannot open lands on Home.
 */
public class DeepLinkPresenter implements IDeepLinkPresenter {
    private final Activity activity;
    private Uri link;

    public DeepLinkPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void deepLinkRecived(String query) {
        link = Uri.parse("welnobex://deeplink?" + (query == null ? "" : query));
    }

    @Override
    public void redirectToDeepLink() {
        String screen = link != null ? link.getQueryParameter("s") : null;
        Intent intent = new Intent(activity, HomeScreen.class);
        if ("chat".equalsIgnoreCase(screen)) {
            intent.putExtra("From", "Chat");
        } else if ("listing".equalsIgnoreCase(screen)) {
            intent.putExtra("to", "listing");
        }
        activity.startActivity(intent);
    }
}
