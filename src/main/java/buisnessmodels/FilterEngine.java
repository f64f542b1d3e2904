package buisnessmodels;

import java.util.ArrayList;
import java.util.List;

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
}
