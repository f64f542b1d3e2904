package library.talabat.mvp;

/**
 * What every screen's presenter offers its screen.
 */
public interface IGlobalPresenter {
    void onDestroy();
}
