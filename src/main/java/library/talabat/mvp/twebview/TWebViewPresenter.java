package library.talabat.mvp.twebview;

import com.welnobex.helpers.WelnobexUtils;

// Opens the page the screen was given; a screen without an address stays blank.
public class TWebViewPresenter implements ITWebViewPresenter {
    private TWebview view;

    public TWebViewPresenter(TWebview view) {
        this.view = view;
    }

    @Override
    public void setUpView(String url) {
        if (view != null && !WelnobexUtils.isNullOrEmpty(url)) {
            view.onLoadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
