/*
 * Drives the offer use cases (bill details and redemption) and the subscription payment use case
 * directly, with no screen, in country 1 with a signed-in token. `run` hands a use case a callback
 * that stores its `Either`, then waits in `SubscriptionTest.waitFor` until the callback has fired.
 * `right` asserts a `Right` and unwraps it. `redeem` always sends the same saved-card request and
 * changes only the merchant transaction id, so repeated calls act on the same bill. Within one
 * test the server keeps state between calls, such as membership and paid bills, so the order of
 * steps in a test matters.
 */
package com.welnobex.talabatlife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatcore.exception.Failure;
import com.welnobex.talabatcore.exception.ServerError;
import com.welnobex.talabatcore.functional.Either;
import com.welnobex.talabatcore.interactor.UseCase;
import com.welnobex.talabatcore.platform.NetworkHandler;
import com.welnobex.talabatlife.features.offers.GetOfferTransactionDetails;
import com.welnobex.talabatlife.features.offers.RedeemOffer;
import com.welnobex.talabatlife.features.offers.model.redeem.RedeemOfferRequestModel;
import com.welnobex.talabatlife.features.offers.model.transactionDetails.request.OfferTransactionDetailsRequestModel;
import com.welnobex.talabatlife.features.offers.network.OffersService;
import com.welnobex.talabatlife.features.subscription.GetSubscriptionPaymentUseCase;
import com.welnobex.talabatlife.features.subscription.model.request.SubscriptionPaymentRequestModel;
import com.welnobex.talabatlife.features.subscription.network.SubscriptionService;
import com.welnobex.talabatlife.features.subscription.repository.SubscriptionRepositoryImpl;
import com.welnobex.talabatlife.ui.redeemAndPay.model.RedeemAndPayDisplayModel;
import com.welnobex.talabatlife.ui.redeemAndPay.model.RedeemOfferDisplayModel;
import com.welnobex.talabatlife.ui.subscription.model.SubscriptionPaymentDisplayModel;
import com.welnobex.talabatnetwork.network.WelnobexAPIBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import stubs.server.ApiServer;
import stubs.server.FeaturesApi;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * Every `NetworkHandler` here is built on this Robolectric application context. The offline
     * test changes connectivity through this context's `ConnectivityManager` shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The use cases get `Dispatchers.getMain()`, so their results are delivered on the main
     * looper, which `waitFor` keeps idling while it polls.
     */
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();
    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own
     * `OffersService`.
     */
    private final OffersService offers = new OffersService(new WelnobexAPIBuilder());

    @Before
    public void setUp() throws Exception {
        // The stub server must be running and the country and token set before any use case builds
        // a request.
        ApiServer.start();
        FeaturesApi.reset();
        GlobalDataModel.SelectedCountryId = 1;
        // Sets a bearer token in the static `GlobalDataModel.token`; `tearDown` clears it again so
        // it can't carry into the next test.
        SubscriptionTest.signIn("token-sara");
    }

    @After
    public void tearDown() {
        GlobalDataModel.token = null;
        FeaturesApi.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T, P> Either<Failure, T> run(UseCase<T, P> useCase, P params) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        useCase.invoke(params, either -> {
            result.set(either);
            return Unit.INSTANCE;
        });
        SubscriptionTest.waitFor(() -> result.get() != null);
        // The reference holds `Object`, hence the unchecked cast back to the caller's `Either`
        // type.
        return (Either<Failure, T>) result.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T right(Either<Failure, T> either) {
        // The `Either`'s `toString` is the failure message, so an unexpected `Left` shows which
        // `Failure` came back.
        assertTrue(either.toString(), either instanceof Either.Right);
        return ((Either.Right<T>) either).getB();
    }

    private RedeemOfferDisplayModel redeem(String merchantTransId) throws InterruptedException {
        RedeemOfferRequestModel request = new RedeemOfferRequestModel();
        request.setCardTokenId("pf_sara_visa");
        request.setCard4Digits("1111");
        request.setCardType("Visa");
        request.setCountry(1);
        request.setPaymentMethod(1);
        request.setMerchantTransId(merchantTransId);
        // A fresh `RedeemOffer` and `NetworkHandler` for each call, all sharing the test's
        // `offers` service and scope.
        RedeemOffer redeemOffer = new RedeemOffer(new NetworkHandler(context), offers, scope, Dispatchers.getMain());
        // A refused redemption still arrives as a `Right` whose display model has result false and
        // an errors array, as the membership test shows. So `right` only fails on transport or
        // server failures.
        return right(run(redeemOffer, new RedeemOffer.Params(9001, request)));
    }

    @Test
    public void aBillsDetailsCarryTheOffersDiscount() throws Exception {
        GetOfferTransactionDetails details =
                new GetOfferTransactionDetails(new NetworkHandler(context), offers, scope, Dispatchers.getMain());

        // For bill "MT-1001": 12.5 subtotal minus 2.5 discount gives a 10.0 total. The 0.0001
        // delta absorbs double rounding.
        RedeemAndPayDisplayModel bill = right(run(details, new OfferTransactionDetailsRequestModel(9001, "MT-1001")));
        assertEquals(12.5, bill.getSubTotal(), 0.0001);
        assertEquals(2.5, bill.getDiscount(), 0.0001);
        assertEquals(10.0, bill.getTotal(), 0.0001);

        // Same first argument 9001 but a different merchant transaction id yields a `Left` with
        // `ServerError`. If a `Right` came back, the cast would throw `ClassCastException` and
        // fail the test.
        Either<Failure, RedeemAndPayDisplayModel> otherOffersBill =
                run(details, new OfferTransactionDetailsRequestModel(9001, "MT-1002"));
        assertTrue(((Either.Left<Failure>) otherOffersBill).getA() instanceof ServerError);
    }

    @Test
    public void onlyMembersRedeemAndABillIsPaidOnce() throws Exception {
        // Before subscribing, redemption is refused with exactly one error message.
        RedeemOfferDisplayModel notMember = redeem("MT-1001");
        assertFalse(notMember.getResult());
        assertArrayEquals(new String[]{"Offers are for members only"}, notMember.getErrors());

        // The subscription goes through the repository and its own `SubscriptionService`, the same
        // path the payment sheet's use case takes. Its effect is what makes the next `redeem`
        // succeed.
        GetSubscriptionPaymentUseCase subscribe = new GetSubscriptionPaymentUseCase(
                new SubscriptionRepositoryImpl(new NetworkHandler(context), new SubscriptionService(new WelnobexAPIBuilder())),
                scope, Dispatchers.getMain());
        SubscriptionPaymentDisplayModel subscribed = right(run(subscribe,
                new SubscriptionPaymentRequestModel("life-kw-monthly", 1, "pf_sara_visa", "1111", "Visa")));
        assertTrue(subscribed.getResult());

        // After subscribing, the same bill is redeemed with an empty errors array. Redeeming it a
        // third time is refused as already paid.
        RedeemOfferDisplayModel paid = redeem("MT-1001");
        assertTrue(paid.getResult());
        assertEquals(0, paid.getErrors().length);
        assertArrayEquals(new String[]{"This bill is already paid"}, redeem("MT-1001").getErrors());
    }

    @Test
    public void offlineNothingIsSentAndTheFailureIsTheConnection() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the `NetworkHandler` report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RedeemOffer redeemOffer = new RedeemOffer(new NetworkHandler(context), offers, scope, Dispatchers.getMain());

        // An empty request model is enough, because nothing is sent while offline.
        Either<Failure, RedeemOfferDisplayModel> result = run(redeemOffer, new RedeemOffer.Params(9001, new RedeemOfferRequestModel()));

        // `NetworkConnection` is a singleton object, so identity is checked with `assertSame`.
        assertSame(Failure.NetworkConnection.INSTANCE, ((Either.Left<Failure>) result).getA());
    }
}
