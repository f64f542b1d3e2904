/*
 * Operations for the splash flow: start the app-init load and three token migrations. Each takes
 * the completion listener that will receive its outcome, and the inherited unregister drops that
 * listener.
 */
package library.talabat.mvp.splash;

import JsonModels.Request.otlobmigration.OtlobSwapTokenRequest;

import android.content.Context;

import library.talabat.mvp.IGlobalInteractor;

public interface ISplashInteractor extends IGlobalInteractor {
    void startLoadingSingleInitData(ISplashCompletionListener iSplashCompletionListener, Context context, boolean applyInlineAds, boolean showAd, boolean isUserLoggedIn, boolean isFirstTimeUser);

    void migrateToken(ISplashCompletionListener iSplashCompletionListener,String guid, String appVersion);

    void migrateOtLobToken(ISplashCompletionListener iSplashCompletionListener,String guid);
    void migrateOtLobSwapToken(ISplashCompletionListener completionListener, OtlobSwapTokenRequest request, Context context);
}
