package buisnessmodels;

import java.util.ArrayList;
import java.util.List;

// The restaurant list's filter, cuisine and sort choices.
public class FilterEngine {
    private List<String> selectedFilter = new ArrayList<>();
    private String selectedCuisineNames;
    private boolean isSortApplied;

    public boolean isAnyKindOfFilterApplied() {
        return !selectedFilter.isEmpty()
                || (selectedCuisineNames != null && !selectedCuisineNames.isEmpty())
                || isSortApplied;
    }
}
