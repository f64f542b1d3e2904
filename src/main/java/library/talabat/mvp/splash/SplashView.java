/*
 * Callbacks the splash screen implements for its presenter: it supplies a Context, shows forced
 * and normal update prompts, reports load completion, failures and errors, and sets up SDKs,
 * marketing tools, brand and version.
 */
package library.talabat.mvp.splash;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface SplashView extends Welnobex
{
    void onLoadingCompleted(String json);

    void onLoadingFailed();

    Context getContext();

    void onDataInitialisationCompleted();

    void onForceUpdatePopup(String url);

    void initialiseMarkettingTools();

    void onNormalUpdatePopup(boolean updateAvaliable, String url);

    void initFWFSDK();

    void showNormalUpdate(String version, String url);

    void clearToken();

    void startDeepLinkRedirection();

    void setBrand();

    void setVersion();

    void setApptimizePioltEmail(String email);

}
