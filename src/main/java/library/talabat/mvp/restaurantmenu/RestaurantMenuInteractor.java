/*
 * Each request goes through the Volley queue and answers through the listener. Both choice calls
 * share requestChoices, which first writes the received choices onto the matching items of the
 * menu in GlobalDataModel.JSON and only then runs the caller's callback. The BIN calls hand their
 * response to a callback the caller gives. All of them sort failures through onRequestError.
 */
package library.talabat.mvp.restaurantmenu;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import JsonModels.Response.BinTokenRM;
import JsonModels.Response.ParallelBinRM;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceRM;
import datamodels.ChoiceSection;
import datamodels.MenuItem;
import datamodels.MenuSection;
import library.talabat.mvp.IGlobalInteractor;
import library.welnobex.com.talabatlib.CreateApiUrl;

/**
 * The open menu's calls: its items' choices (kept on the menu's items once loaded) and the card BIN
 * campaigns of the restaurant.
 */
public class RestaurantMenuInteractor implements IGlobalInteractor {
    /**
     * Cleared by unregister; every response and error handler checks it before reporting.
     */
    private RestaurantMenuListener listener;

    public RestaurantMenuInteractor(RestaurantMenuListener listener) {
        this.listener = listener;
    }

    public void getChoiceSection(int branchId, int itemId) {
        // The whole answer is scanned, and the last entry with this id and a non-empty
        // choiceSections wins; otherwise null is reported. For example, an item whose
        // choiceSections is empty gives null.
        requestChoices(branchId, String.valueOf(itemId), response -> {
            SplitChoiceItemModel found = null;
            for (SplitChoiceItemModel item : response.result) {
                if (item.id == itemId && item.choiceSections != null && item.choiceSections.length > 0) {
                    found = item;
                }
            }
            if (listener != null) {
                listener.onChoiceSectionReceived(found);
            }
        });
    }

    /**
     * itemIds is a comma-separated list; keepOnMenuItems splits it on commas and trims each id.
     */
    public void getChoicesForItems(int branchId, String itemIds) {
        requestChoices(branchId, itemIds, response -> {
            if (listener != null) {
                listener.onChoicesReceived(response.result);
            }
        });
    }

    private void requestChoices(int branchId, String itemIds, Response.Listener<SplitChoiceRM> onReceived) {
        String url = CreateApiUrl.createWithParameters(AppUrls.SPLIT_MENU_CHOICES,
                new String[]{"{branchId}", branchId + "", "{itemIds}", itemIds});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, SplitChoiceRM.class, null, response -> {
            // The menu's items are updated before the callback runs, so a listener reading the
            // menu sees the new choices.
            keepOnMenuItems(itemIds, response.result);
            onReceived.onResponse(response);
        }, onRequestError()));
    }

    // Every asked item counts as loaded afterwards: one the answer has no choices for gets none.
    private static void keepOnMenuItems(String itemIds, SplitChoiceItemModel[] choiceItems) {
        // Without a loaded menu nothing is stored, but the callback still runs.
        if (GlobalDataModel.JSON.menuItemsResponseModel == null || GlobalDataModel.JSON.menuItemsResponseModel.menu == null
                || GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection == null) {
            return;
        }
        // For example, itemIds "12, 40", with an answer holding choices only for 12, gives item 12
        // those sections and item 40 an empty array.
        for (String id : itemIds.split(",")) {
            // An empty array, not null, marks an item as checked with no choices.
            ChoiceSection[] sections = new ChoiceSection[0];
            for (SplitChoiceItemModel choiceItem : choiceItems) {
                if (String.valueOf(choiceItem.id).equals(id.trim()) && choiceItem.choiceSections != null) {
                    sections = choiceItem.choiceSections;
                }
            }
            for (MenuSection section : GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection) {
                if (section.items == null) continue;
                for (MenuItem item : section.items) {
                    if (String.valueOf(item.id).equals(id.trim())) {
                        item.choiceSections = sections;
                    }
                }
            }
        }
    }

    public void getBinTokens(int branchId, int countryId, Response.Listener<BinTokenRM> onReceived) {
        String url = CreateApiUrl.createWithParameters(AppUrls.BIN_CAMPAIGN_TOKENS,
                new String[]{"{branchId}", branchId + "", "{countryId}", countryId + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, BinTokenRM.class, null, response -> {
            // The caller's callback runs only while a listener is registered, even though the
            // listener itself is not called.
            if (listener != null) {
                onReceived.onResponse(response);
            }
        }, onRequestError()));
    }

    public void getParallelBinData(int branchId, int countryId, Response.Listener<ParallelBinRM> onReceived) {
        String url = CreateApiUrl.createWithParameters(AppUrls.PARALLEL_BIN_CAMPAIGNS,
                new String[]{"{branchId}", branchId + "", "{countryId}", countryId + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, ParallelBinRM.class, null, response -> {
            if (listener != null) {
                onReceived.onResponse(response);
            }
        }, onRequestError()));
    }

    /**
     * ServerError passes the error on, while network and auth failures map to bare callbacks. Any
     * other VolleyError type, such as a parse error, counts as a data error.
     */
    private Response.ErrorListener onRequestError() {
        return error -> {
            if (listener == null) {
                return;
            }
            if (error instanceof ServerError) {
                listener.onServerError(error);
            } else if (error instanceof NetworkError) {
                listener.onNetworkError();
            } else if (error instanceof AuthFailureError) {
                listener.onAuthFailure();
            } else {
                listener.onDataError();
            }
        };
    }

    @Override
    public void unregister() {
        listener = null;
    }
}
