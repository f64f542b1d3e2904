/*
 * Opens a collection from Home's area list and checks what the collection screen does with it.
 * openCollection follows the collection button to the started intent and builds that activity.
 * rows and row lay out the restaurant list at a fixed size so that its children can be read by
 * name. openChoice and returnChoice drive the filter and cuisine screens the collection opens for
 * a result, passing their result back by hand. Feature flags and experiment values switch on the
 * newer filter bar, the newer cards and the dark store card. tearDown resets them, along with the
 * global collection state, because all of it is static and would leak into the next test.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apptimize.Apptimize;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welnobex.darkstores.feature.home.DarkstoresHomeActivity;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import fwfd.com.fwfsdk.FunWithFlags;

// A collection as the area's restaurant list opens it: its restaurants, terms, filters, search, dark store card and menus.
@RunWith(RobolectricTestRunner.class)
public class QuickFilterRestaurantsActivityTest {
    // The device's web view renders the page it is given and reports it finished.
    @Implements(WebView.class)
    public static class RenderingWebView extends ShadowWebView {
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts in the same country and area setup before opening Home's list.
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
        // Flags, experiment values and collection globals are static, so each one a test may have
        // switched on or filled is reset here.
        FunWithFlags.setFlag("darkstores_integration_otlob", false);
        GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature = false;
        Apptimize.setVariableValue("canShowNewFilterCuisine", false);
        Apptimize.setVariableValue("canShowNewTgoCard", false);
        Apptimize.setVariant("list_view_spacing_with_offer", 0);
        GlobalDataModel.collectionFilterEngine = null;
        GlobalDataModel.collectionCuisines = null;
        GlobalDataModel.collectionSearchRestaurants = null;
        GlobalDataModel.TEMP.collectionFilteredRestaurants = null;
        GlobalDataModel.filterEngine = null;
    }

    // Home's list of the area, from the start; its collection button opens the collection.
    private static QuickFilterRestaurantsActivity openCollection(String area, String name) throws Exception {
        // The country row argument and the area name pick the list Home opens. The collection is
        // then found by its visible name on that list.
        RestaurantsListScreenRefactor list = MenuTestSupport.listFromHome(1, area);
        MenuTestSupport.findText(list.findViewById(R.id.linearLayout_collections), name).performClick();
        Intent collection = shadowOf(list).getNextStartedActivity();
        assertEquals(QuickFilterRestaurantsActivity.class.getName(), collection.getComponent().getClassName());
        // The intent is asserted before it is built, so a wrong screen fails clearly rather than
        // inside activity setup.
        QuickFilterRestaurantsActivity screen = Robolectric.buildActivity(QuickFilterRestaurantsActivity.class, collection).setup().get();
        // Lets the collection's loading requests finish before the test reads the screen.
        MenuTestSupport.settle();
        return screen;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates no children until it has been measured and laid out. The fixed
        // 1080 by 5000 size is tall enough for every row of these short lists to become a child,
        // so getChildCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    // the restaurant names a list shows, top to bottom
    private static List<String> rows(Activity screen) {
        // Reads only the rows that are laid out, which is all of them at the size laidOut uses.
        RecyclerView list = laidOut(screen.findViewById(R.id.recyclerView_restaurants));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.rest_name)).getText().toString());
        }
        return names;
    }

    private static View row(Activity screen, String name) {
        RecyclerView list = laidOut(screen.findViewById(R.id.recyclerView_restaurants));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.rest_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing name instead of returning null.
        throw new AssertionError(name + " is not shown");
    }

    // the screen the collection opened for a result, run until the user has chosen, and its result handed back
    private static <T extends Activity> T openChoice(QuickFilterRestaurantsActivity screen, int bar, Class<T> choiceScreen) {
        screen.findViewById(bar).performClick();
        // Peek rather than get, so the request stays queued for returnChoice to consume and
        // answer.
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(choiceScreen.getName(), started.intent.getComponent().getClassName());
        // The choice screen is built from the very intent the collection sent, so it sees the same
        // extras.
        return Robolectric.buildActivity(choiceScreen, started.intent).setup().get();
    }

    private static void returnChoice(QuickFilterRestaurantsActivity screen, Activity choice) {
        // Consumes the queued request so that receiveResult can match it, then hands the choice
        // screen's result code and intent to the collection's result handling.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // The collection may post its list update, so the looper is drained before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextScreen(Activity screen) throws InterruptedException {
        // The start can be posted after the click, so this waits until an intent is queued rather
        // than reading it at once.
        MenuTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void collectionOfTheListShowsItsPageAndRestaurants() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Salmiya", "Family meals");

        assertEquals("Family meals", ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsingToolbar)).getTitle().toString());
        assertEquals("Big meals to share", ((TextView) screen.findViewById(R.id.textView_collectionDescription)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_termsAndCondition).getVisibility());
        // Only one restaurant in this area belongs to the collection.
        assertEquals(List.of("Burger Town"), rows(screen));
    }

    @Test
    @Config(shadows = RenderingWebView.class)
    public void termsOfTheCollectionShowInADialog() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Salmiya", "Family meals");

        screen.findViewById(R.id.button_termsAndCondition).performClick();
        // the last dialog shown: the terms (the loading pop-ups before it are gone)
        MenuTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webview_terms) != null);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        WebView page = terms.findViewById(R.id.webview_terms);
        // The dialog loads the collection's terms as HTML data rather than a URL.
        assertEquals("<p>Family meal prices hold for orders of two meals or more.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        terms.findViewById(R.id.imageButton_close).performClick();
        // The close button dismisses the dialog.
        assertFalse(terms.isShowing());
    }

    @Test
    public void filterScreenOffersTheCollectionsFiltersAndNarrowsItsRestaurants() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Jabriya", "Family meals");
        // Two restaurants are shown in this area, in this order, before any filter is applied.
        assertEquals(List.of("Pizza House", "Family Grill"), rows(screen));
        FilterCollectionScreen filter = openChoice(screen, R.id.linearLayout_filter, FilterCollectionScreen.class);

        RecyclerView filters = laidOut(filter.findViewById(R.id.recyclerView_filters));
        // The filter screen lists exactly the collection's two filters.
        assertEquals(2, filters.getChildCount());
        child(filters, "Offers").performClick();
        filter.findViewById(otlob.UI.R.id.apply).performClick();
        returnChoice(screen, filter);

        // After the Offers filter, only the restaurant with an offer remains.
        assertEquals(List.of("Pizza House"), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_filterBubble).getVisibility());
        // The cuisine bubble stays hidden because no cuisine was picked.
        assertEquals(View.GONE, screen.findViewById(R.id.textView_cuisineBubble).getVisibility());
    }

    @Test
    public void cuisineChoiceNarrowsTheCollection() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Jabriya", "Family meals");
        ChooseCuisineCollectionScreen cuisines = openChoice(screen, R.id.linearLayout_cuisines, ChooseCuisineCollectionScreen.class);

        ListView list = cuisines.findViewById(R.id.cuisinelistView);
        // A ListView shadow creates its rows only when asked, so populateItems is needed before
        // rows can be clicked.
        shadowOf(list).populateItems();
        child(list, "Grill").performClick();
        returnChoice(screen, cuisines);

        // Only the restaurant that cooks Grill remains, and the cuisine bubble marks the choice.
        assertEquals(List.of("Family Grill"), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_cuisineBubble).getVisibility());
    }

    @Test
    public void freshCardsTagOnlyARestaurantWithADiscount() throws Exception {
        // Turns on the newer card layout with the offer spacing variant. tearDown turns both back
        // off.
        Apptimize.setVariableValue("canShowNewTgoCard", true);
        Apptimize.setVariant("list_view_spacing_with_offer", 2);
        QuickFilterRestaurantsActivity screen = openCollection("Salmiya", "Groceries");
        RecyclerView cards = laidOut(screen.findViewById(R.id.recyclerView_restaurants));
        // The first card here belongs to a restaurant with a discount, so its discount image
        // shows.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.imageView_discount).getVisibility());

        // the first card now shows a restaurant with a promotion and no discount
        ChooseCuisineCollectionScreen cuisines = openChoice(screen, R.id.linearLayout_cuisines, ChooseCuisineCollectionScreen.class);
        shadowOf((ListView) cuisines.findViewById(R.id.cuisinelistView)).populateItems();
        child(cuisines.findViewById(R.id.cuisinelistView), "Vegetables").performClick();
        returnChoice(screen, cuisines);

        // The same RecyclerView is laid out again after the choice; a rebound first card must hide
        // the discount image it showed before.
        View card = laidOut(cards).getChildAt(0);
        assertEquals("Green Grocer", ((TextView) card.findViewById(R.id.textView_restaurantTitle)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.imageView_discount).getVisibility());
    }

    // the row of a list that shows the text
    private static View child(ViewGroup list, String text) {
        // Returns the first child whose subtree contains the text, searching nested views, and
        // fails if no child does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MenuTestSupport.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError(text + " is not shown");
    }

    // the pop-up's row with that name
    private static View popupRow(PopupWindow popup, int listId, String name) {
        // The pop-up's list is laid out first, for the same reason as the collection's own list.
        return child(laidOut(popup.getContentView().findViewById(listId)), name);
    }

    @Test
    public void newFilterBarPopUpChoosesFiltersAndCuisinesAndAnEmptyChoiceShowsNoRestaurants() throws Exception {
        // The newer filter bar replaces the separate filter and cuisine buttons with one
        // container.
        Apptimize.setVariableValue("canShowNewFilterCuisine", true);
        QuickFilterRestaurantsActivity screen = openCollection("Jabriya", "Family meals");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_searchFilterContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_filterCuisineContainer).getVisibility());

        screen.findViewById(R.id.linearLayout_filterContainer).performClick();
        // The filter bar shows a pop-up window, not a new screen, so it is read from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popupRow(popup, R.id.recyclerView_popupFilters, "Free delivery").performClick();
        popup.getContentView().findViewById(R.id.button_popupApply).performClick();

        // Apply closes the pop-up and narrows the list in place.
        assertFalse(popup.isShowing());
        assertEquals(List.of("Family Grill"), rows(screen));
        // The filter icon switches to its selected drawable. The two drawables are compared by
        // colour because each call creates a new drawable object.
        assertEquals(((ColorDrawable) screen.getDrawable(R.drawable.ic_list_filter_selected)).getColor(), ((ColorDrawable) ((ImageView) screen.findViewById(R.id.imageView_filterIc)).getDrawable()).getColor());

        // the same filter with a cuisine none of them cooks with it: nothing to show, nothing to search
        screen.findViewById(R.id.linearLayout_filterContainer).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popupRow(popup, R.id.recyclerView_popupCuisines, "Pizza").performClick();
        popup.getContentView().findViewById(R.id.button_popupApply).performClick();

        // With no match, the empty state replaces the list, and search is disabled because there
        // is nothing to search.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollView_noRestaurant).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView_restaurants).getVisibility());
        assertFalse(screen.findViewById(R.id.linearLayout_searchContainer).isEnabled());
    }

    @Test
    public void searchInsideTheCollectionFindsItsRestaurantsAndOpensTheMenu() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Jabriya", "Family meals");
        screen.findViewById(R.id.linearLayout_search).performClick();
        // Search opens a separate screen that works within this collection.
        Intent searchIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        CollectionSearchActivity search = Robolectric.buildActivity(CollectionSearchActivity.class, searchIntent).setup().get();
        EditText query = search.findViewById(R.id.editText_search);

        query.setText("kebab");
        // The search runs after the text changes, so the empty state is waited for. A query that
        // matches no restaurant in the collection shows it and hides the list.
        MenuTestSupport.waitFor(() -> search.findViewById(R.id.linearLayout_noRestaurantContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView_restaurants).getVisibility());

        query.setText("piz");
        // A partial name matches too: piz finds the pizza restaurant.
        MenuTestSupport.waitFor(() -> search.findViewById(R.id.recyclerView_restaurants).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Pizza House"), rows(search));

        // The tap target is the row's convertView child, not the row itself.
        row(search, "Pizza House").findViewById(R.id.convertView).performClick();
        Intent menuIntent = nextScreen(search);
        assertEquals(RestaurantMenuScreenR.class.getName(), menuIntent.getComponent().getClassName());
        RestaurantMenuScreenR menu = Robolectric.buildActivity(RestaurantMenuScreenR.class, menuIntent).setup().get();
        MenuTestSupport.settle();
        assertEquals("Pizza House", ((TextView) menu.findViewById(R.id.restaurant_name)).getText().toString());
    }

    @Test
    public void restaurantOfTheCollectionOpensItsMenu() throws Exception {
        QuickFilterRestaurantsActivity screen = openCollection("Salmiya", "Family meals");

        row(screen, "Burger Town").findViewById(R.id.convertView).performClick();
        Intent menuIntent = nextScreen(screen);

        assertEquals(RestaurantMenuScreenR.class.getName(), menuIntent.getComponent().getClassName());
        // A restaurant opened from a collection tells the menu it came from the channels path.
        assertEquals("channels", menuIntent.getStringExtra("channel"));
        RestaurantMenuScreenR menu = Robolectric.buildActivity(RestaurantMenuScreenR.class, menuIntent).setup().get();
        MenuTestSupport.settle();
        assertEquals("Burger Town", ((TextView) menu.findViewById(R.id.restaurant_name)).getText().toString());
    }

    @Test
    public void groceriesCollectionShowsTheAreasDarkStoreCard() throws Exception {
        // The dark store card only shows with this flag on. tearDown turns it back off.
        FunWithFlags.setFlag("darkstores_integration_otlob", true);
        QuickFilterRestaurantsActivity screen = openCollection("Salmiya", "Groceries");
        // The card fills in after the collection loads, so this waits until its container is
        // visible.
        MenuTestSupport.waitFor(() -> screen.findViewById(R.id.welnobex_daily_container).getVisibility() == View.VISIBLE);

        assertEquals(List.of("Fresh Market", "Green Grocer"), rows(screen));
        // This collection has no terms, so its terms button stays hidden, and the loading shimmer
        // is gone once the card has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.button_termsAndCondition).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.daily_shimmer_container).getVisibility());
        assertEquals("Welnobex Mart", ((TextView) screen.findViewById(R.id.welnobex_daily)).getText().toString());

        screen.findViewById(R.id.welnobex_daily_container).performClick();
        // Tapping the card starts the dark store home screen.
        assertEquals(DarkstoresHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
