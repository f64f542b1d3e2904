package com.welnobex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnobex.helpers.GlobalDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import datamodels.CustomerInfo;
import datamodels.Token;
import stubs.server.ApiServer;
import stubs.server.PayApi;

// What the payment and credit tests share: signing a customer of the API stand-in in and out, waiting for its answers,
// checkout reached from the launcher.
public final class PayTestSupport {
    private PayTestSupport() {
    }

    // a customer of stubs/server/api-data.json, by access token
    public static void signIn(String accessToken) {
        Token token = new Token();
        token.access_token = accessToken;
        token.token_type = "bearer";
        com.welnobex.helpers.GlobalDataModel.token = token;
        Customer.getInstance().setCustomerInfo(new CustomerInfo());
    }

    public static void signOut() {
        com.welnobex.helpers.GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the screen the activity started (for a result or not), once it has; fails if none did within 10 s
    public static Intent started(Activity activity, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        StartFlow.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no " + target.getSimpleName() + " started within 10 s", found[0]);
        return found[0];
    }

    // Pay, cancel and the payment methods ignore taps within 1.5 s of the last one; a disabled view takes none.
    public static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue("the view takes taps", screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // From the launcher as a customer goes: the country picked (its row) on the list the splash opens where no served
    // country is saved, Sara logged in, her saved address on Home's area page, the restaurant's item at that price in the
    // cart, the cart's checkout.
    public static CheckOutScreen checkoutFromStart(int countryRow, String address, String restaurant, String price) throws Exception {
        ApiServer.start();
        ChooseCountryScreen countries = StartFlow.countryListFromStart();
        countries.findViewById(countryRow).performClick();
        HomeScreen home = HomeTestSupport.launch(HomeScreen.class, StartFlow.nextScreen(countries));
        MenuTestSupport.watchRequests();
        MenuTestSupport.settle();
        HomeTestSupport.signIn();
        MenuTestSupport.pickArea(home, address);
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu(MenuTestSupport.findRestaurants(home), restaurant);
        MenuTestSupport.findText(menu.findViewById(R.id.menu_list), price).performClick();
        waitFor(() -> Cart.getInstance().getCartCount() == 1);
        menu.findViewById(R.id.miniCart).performClick();
        CartScreen cart = HomeTestSupport.launch(CartScreen.class, shadowOf(menu).getNextStartedActivity());
        MenuTestSupport.findText(cart.findViewById(R.id.plain_screen_rows), "Checkout").performClick();
        CheckOutScreen checkout = HomeTestSupport.launch(CheckOutScreen.class, shadowOf(cart).getNextStartedActivity());
        MenuTestSupport.settle();
        return checkout;
    }

    // what checkoutFromStart left: the orders placed since the stand-in started, Sara's addresses, area and sign-in
    public static void forgetCheckoutFromStart(ApiServer server) {
        PayApi.forgetSinceStart(server);
        Customer.getInstance().setCustomerAddress(new ArrayList<>());
        Customer.getInstance().deselectCustomerAddress();
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = null;
        GlobalDataModel.restaurants = null;
        MenuTestSupport.reset();
        signOut();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // The customer confirms on the bank's 3-D Secure page: where the bank then sends the app back to.
    public static String confirmAtBank(String pageUrl) throws IOException {
        return answerAtBank(pageUrl, "confirm");
    }

    // The customer taps the bank page's link (confirm or cancel): where the bank then sends the app back to.
    public static String answerAtBank(String pageUrl, String answer) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        StringBuilder html = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(page.getInputStream(), StandardCharsets.UTF_8))) {
            in.lines().forEach(html::append);
        }
        Matcher confirm = Pattern.compile("href=\"([^\"]+/" + answer + ")\"").matcher(html);
        if (!confirm.find()) {
            throw new IOException("no " + answer + " link on " + pageUrl);
        }
        HttpURLConnection confirmation = (HttpURLConnection) new URL(confirm.group(1)).openConnection();
        confirmation.setInstanceFollowRedirects(false);
        confirmation.getResponseCode();
        return confirmation.getHeaderField("Location");
    }
}
