package buisnessmodels;

// Loads the choices of the shown menu's items in the background, while the menu is open.
public class ChoiceLoader {
    private static ChoiceLoader instance;
    public static ChoiceLoader getInstance() {
        return instance;
    }

    public static void startChoiceLoader() {
        stopChoiceLoader();
        instance = new ChoiceLoader();
    }

    public static void stopChoiceLoader() {
        instance = null;
    }
}
