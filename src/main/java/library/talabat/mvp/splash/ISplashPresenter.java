/*
 * Presenter of the splash screen: starts the splash flow and hands deep link redirection to an
 * IDeepLinkPresenter.
 */
package library.talabat.mvp.splash;

import library.talabat.mvp.IGlobalPresenter;
import tracking.deeplink.IDeepLinkPresenter;

public interface ISplashPresenter extends IGlobalPresenter {
    void startSplashScreen();

    void deeplinkRedirection(IDeepLinkPresenter deepLinkPresenter);
}
