package tracking.deeplink;

public interface IDeepLinkPresenter {
    // the link's query ("s=<screen>&v=<value>&c=<country code>")
    void deepLinkRecived(String query);

    void redirectToDeepLink();
}
