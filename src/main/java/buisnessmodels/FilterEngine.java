package buisnessmodels;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.List;

import datamodels.Cuisine;

// The restaurant list's filter, cuisine and sort choices.
public class FilterEngine {
    private static List<String> selectedFilter = new ArrayList<>();
    private static String selectedCuisineNames;
    private static boolean isSortApplied;

    // a new area starts with no filter, cuisine or sort
    public static void resetFilter() {
        selectedFilter = new ArrayList<>();
        selectedCuisineNames = null;
        isSortApplied = false;
    }

    public boolean isAnyKindOfFilterApplied() {
        return !selectedFilter.isEmpty()
                || (selectedCuisineNames != null && !selectedCuisineNames.isEmpty())
                || isSortApplied;
    }

    // the cuisines picked on the home screen
    public ArrayList<Cuisine> selectedCuisines = new ArrayList<>();

    public String getSelectedCuisineNames() {
        return selectedCuisineNames;
    }

    // A new search: filter and sort start over; the cuisine picked on the home screen stays unless told otherwise.
    public static void resetFilter(boolean withCuisines) {
        selectedFilter = new ArrayList<>();
        isSortApplied = false;
        if (withCuisines) {
            selectedCuisineNames = null;
            if (GlobalDataModel.filterEngine != null) {
                GlobalDataModel.filterEngine.selectedCuisines = new ArrayList<>();
            }
        }
    }

    public void selectCuisine(Cuisine cuisine) {
        selectedCuisines = new ArrayList<>();
        selectedCuisines.add(cuisine);
        selectedCuisineNames = cuisine.name;
    }
}
