package library.talabat.mvp;

/**
 * What every interactor offers its presenter.
 */
public interface IGlobalInteractor {
    void unregister();
}
