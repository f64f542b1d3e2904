package buisnessmodels;

// When the screens' user guides (showcases) appear.
public class ShowCaseViewLogic {
    private static ShowCaseViewLogic instance;
    // a guide waits until the screen has settled
    private static final long DELAY_MS = 1000;

    public static ShowCaseViewLogic getInstance() {
        if (instance == null) {
            instance = new ShowCaseViewLogic();
        }
        return instance;
    }

    public long getDelayMs() {
        return DELAY_MS;
    }
}
