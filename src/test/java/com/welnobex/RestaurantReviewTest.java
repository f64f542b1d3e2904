/*
 * Robolectric tests of the restaurant reviews screen, reached by clicking the rating area in a
 * menu's header. openReviews turns the recorded intent into a running activity. The tests then
 * read the review list's texts and adapter count. drag feeds a hand-made touch sequence to the
 * list to act as a user scroll, before the list is moved to its last row.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.designhelpers.CircularProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestaurantReviewTest {

    @Before
    public void setUp() throws Exception {
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
    }

    // the rating on the menu's header opens the restaurant's reviews
    private static RestaurantReviewActivity openReviews(String restaurantName) throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu(restaurantName);
        // Clicking the rating area only records an intent; the reviews activity is then built from
        // that intent and settled, so its first page is bound before the test reads it.
        menu.findViewById(R.id.ll_rate).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(RestaurantReviewActivity.class.getName(), intent.getComponent().getClassName());
        RestaurantReviewActivity reviews = Robolectric.buildActivity(RestaurantReviewActivity.class, intent).setup().get();
        MenuTestSupport.settle();
        return reviews;
    }

    // a finger dragging the list up
    private static void drag(View list) throws Exception {
        // All three events share one down time, as one gesture must, and are 50 ms apart; the
        // finger moves from y 300 up to y 100, a 200-pixel drag.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        MenuTestSupport.settle();
    }

    @Test
    public void reviewsComePageByPageUnderTheRatingSummary() throws Exception {
        RestaurantReviewActivity reviews = openReviews("Burger Town");

        RecyclerView list = reviews.findViewById(R.id.reviewslist);
        // The three circular bars show the rating summary scores as their titles.
        assertEquals("80", ((CircularProgressBar) list.findViewById(R.id.ratings_circular)).getTitle());
        assertEquals("75", ((CircularProgressBar) list.findViewById(R.id.delivery_circular)).getTitle());
        assertEquals("85", ((CircularProgressBar) list.findViewById(R.id.value_circular)).getTitle());
        List<String> shown = MenuTestSupport.texts(list);
        // The first twelve texts are the four summary labels, then Sara's review with the
        // restaurant's reply under its name, then the start of Omar's review.
        assertEquals(List.of("Quality", "Delivery", "Value", "Packaging", "Sara", "2024-05-02", "Great burgers", "Burger Town",
                "Thank you, Sara!", "Omar", "2024-04-28", "Fries were cold"), shown.subList(0, 12));
        // the summary's row, the first page's three reviews and the row that loads the rest
        assertEquals(5, list.getAdapter().getItemCount());

        drag(list);

        // The drag alone leaves the count at five.
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 4 is the last row, the one that loads the rest; only once it is brought into
        // view does a review by Yousef appear among the shown texts.
        list.scrollToPosition(4);
        MenuTestSupport.settle();
        assertTrue(MenuTestSupport.texts(list).contains("Yousef"));
    }

    @Test
    public void restaurantWithoutReviewsSaysSo() throws Exception {
        RestaurantReviewActivity reviews = openReviews("Pizza Corner");

        // With no reviews, the empty message shows and the list's content view is hidden.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.no_reviews).getVisibility());
        assertEquals(View.GONE, reviews.findViewById(R.id.review_list_content_view).getVisibility());
    }
}
