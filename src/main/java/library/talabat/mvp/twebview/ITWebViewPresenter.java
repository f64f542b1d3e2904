/*
 * Presenter contract for the web page screen, set up with one URL.
 */
package library.talabat.mvp.twebview;

import library.talabat.mvp.IGlobalPresenter;

public interface ITWebViewPresenter extends IGlobalPresenter {
    void setUpView(String url);
}
