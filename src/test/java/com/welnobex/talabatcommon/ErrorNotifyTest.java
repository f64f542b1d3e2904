package com.welnobex.talabatcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.welnobex.talabatcommon.views.errorViews.ErrorNotify;
import com.welnobex.talabatcommon.views.errorViews.ErrorNotifyView;
import com.welnobex.talabatcommon.views.talabarSnackBar.WelnobexNotifySnackBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorNotifyTest {

    private static ErrorNotifyView find(View view) {
        if (view instanceof ErrorNotifyView) return (ErrorNotifyView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ErrorNotifyView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void noticeShowsOnTheScreensContent() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ErrorNotify.Companion.notify(screen, null, "Could not load, try again", "Something went wrong",
                new BaseTransientBottomBar.BaseCallback<WelnobexNotifySnackBar>() {
                });
        shadowOf(Looper.getMainLooper()).idle();

        ErrorNotifyView notice = find(screen.findViewById(android.R.id.content));
        assertTrue(notice != null && notice.isShown());
        assertEquals("Could not load, try again", notice.getMessage());
        assertEquals("Something went wrong", notice.getTitle());
    }
}
