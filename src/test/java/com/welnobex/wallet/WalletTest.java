/*
 * Covers the wallet as reached from Home's widget, plus the QR scanner's camera-permission
 * handling. `walletAfterLogIn` opens the wallet as a guest, checks that it asks for sign-in, then
 * signs in by setting the token and resumes the wallet so it reloads. The scanner tests answer the
 * permission request that Robolectric records as a started intent. They then check what the
 * scanner shows, what it saves to shared preferences, and where its allow-camera button leads.
 */
package com.welnobex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import android.widget.TextView;

import com.apptimize.Apptimize;
import com.welnobex.HomeScreen;
import com.welnobex.LoginScreen;
import com.welnobex.R;
import com.welnobex.StartFlow;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatlife.SubscriptionTest;
import com.welnobex.wallet.screens.walletDashboard.view.WalletTransactionDashboardScreen;
import com.welnobex.wallet.screens.walletTopupCardList.view.WalletTopupCardListScreen;
import com.welnobex.wallet.ui.qrCodeScanner.view.QRCodeScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // The wallet and its Home widget are turned on by A/B variant 1 before Home is built;
        // `tearDown` sets both back to 0.
        Apptimize.setVariant("ShowWelnobexWallet", 1);
        Apptimize.setVariant("show wallet home widget", 1);
    }

    @After
    public void tearDown() {
        GlobalDataModel.token = null;
        Apptimize.setVariant("ShowWelnobexWallet", 0);
        Apptimize.setVariant("show wallet home widget", 0);
    }

    // A guest taps top-up on Home's wallet widget: the wallet opens, and the customer signs in there.
    private static WalletTransactionDashboardScreen walletAfterLogIn(String token) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, StartFlow.startIn(1)).setup().get();
        // The customer taps top-up on Home's wallet widget while still a guest.
        home.findViewById(R.id.top_up_icon).performClick();
        ActivityController<WalletTransactionDashboardScreen> wallet =
                Robolectric.buildActivity(WalletTransactionDashboardScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        // As a guest the wallet shows a plain screen whose action starts `LoginScreen`. The login
        // screen itself isn't run; `signIn` stands in for it.
        wallet.get().findViewById(R.id.plain_screen_action).performClick();
        assertEquals(LoginScreen.class.getName(), shadowOf(wallet.get()).getNextStartedActivity().getComponent().getClassName());
        SubscriptionTest.signIn(token);
        // Pausing and resuming makes the wallet reload with the token now set.
        wallet.pause().resume();
        return wallet.get();
    }

    @Test
    public void homesWalletWidgetLeadsToTheWalletsBalanceAndTopUp() throws Exception {
        WalletTransactionDashboardScreen wallet = walletAfterLogIn("token-sara");

        // The next activity the wallet starts after resuming is the top-up card list.
        Intent topUp = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletTopupCardListScreen.class.getName(), topUp.getComponent().getClassName());
        SubscriptionTest.waitFor(() -> SubscriptionTest.text(wallet, R.id.wallet_balance_text_view).length() > 0);
        // Balance and currency are separate views: "12.500" and "KWD". On the top-up list the
        // first row combines them as "Balance   KD 12.500", with three spaces and "KD".
        assertEquals("12.500", SubscriptionTest.text(wallet, R.id.wallet_balance_text_view));
        assertEquals("KWD", SubscriptionTest.text(wallet, R.id.available_credit_currency_textview));
        assertEquals(1, ((ViewGroup) wallet.findViewById(R.id.wallet_payment_option)).getChildCount());

        WalletTopupCardListScreen topUpScreen = Robolectric.buildActivity(WalletTopupCardListScreen.class, topUp).setup().get();
        ViewGroup rows = topUpScreen.findViewById(R.id.plain_screen_rows);
        SubscriptionTest.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("Balance   KD 12.500", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aBalanceThatCannotBeLoadedShowsTheErrorBar() throws Exception {
        // With this token the balance can't be loaded.
        WalletTransactionDashboardScreen wallet = walletAfterLogIn("token-unknown");

        SubscriptionTest.waitFor(() -> wallet.findViewById(R.id.errorNotifyMessageTextView) != null);
        assertEquals(wallet.getString(R.string.could_not_load_try_again), SubscriptionTest.text(wallet, R.id.errorNotifyMessageTextView));
        assertEquals(wallet.getString(R.string.something_went_wrong), SubscriptionTest.text(wallet, R.id.errorNotifyTitleTextView));
        // On failure the balance view stays empty, and an error bar shows the generic title and
        // the retry message.
        assertEquals("", SubscriptionTest.text(wallet, R.id.wallet_balance_text_view));
    }

    private static boolean refusalRecorded(Context context) {
        // The flag is stored under the permission's name and read with a default of false, so no
        // entry reads as not refused.
        return context.getSharedPreferences("CAMERA_PREFERENCES", Context.MODE_PRIVATE).getBoolean(Manifest.permission.CAMERA, false);
    }

    // answers the camera request the way the system's permission screen does
    private static void answer(QRCodeScannerActivity scanner, int grant) {
        // Idling first lets the activity send its permission request. Robolectric records that
        // request as a started intent with the platform's `REQUEST_PERMISSIONS` action.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(scanner).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The camera must be the first permission asked for; the single-element results array
        // below answers only that one.
        assertEquals(Manifest.permission.CAMERA, names[0]);
        // The result is fed back with the same names and a one-entry results array, which is how
        // the activity's permission callback receives it.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        // Idle again so the scanner's response to the result has run before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScannerAsksForTheCameraAndRecordsTheRefusal() {
        // `setup()` runs the scanner up to resume, which is when it first asks for the camera.
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();

        answer(scanner, PackageManager.PERMISSION_DENIED);

        // A denial is saved to shared preferences, and the message asks for the camera.
        assertTrue(refusalRecorded(scanner));
        assertEquals(scanner.getString(R.string.qr_scanner_camera_needed), SubscriptionTest.text(scanner, R.id.qrScannerMessageTextView));

        // refused once: asked again
        shadowOf(scanner.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        scanner.findViewById(R.id.qrScannerAllowCameraButton).performClick();
        // The permission is granted in the shadow too, so a later permission check by the scanner
        // sees it as granted.
        shadowOf(scanner).grantPermissions(Manifest.permission.CAMERA);
        answer(scanner, PackageManager.PERMISSION_GRANTED);
        // Once granted, the message changes to the point-the-camera prompt.
        assertEquals(scanner.getString(R.string.qr_scanner_point_camera), SubscriptionTest.text(scanner, R.id.qrScannerMessageTextView));
    }

    @Test
    public void afterDontAskAgainTheScannerOpensTheAppSettings() {
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        answer(scanner, PackageManager.PERMISSION_DENIED);
        // After a denial with no rationale to show, the scanner treats the refusal as final
        // ("don't ask again").
        assertFalse(scanner.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));

        scanner.findViewById(R.id.qrScannerAllowCameraButton).performClick();

        // In that case the allow button opens this app's details page in system settings,
        // addressed by a `package:` URI.
        Intent settings = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welnobex", settings.getDataString());
    }
}
