package datamodels;

import java.util.ArrayList;

// The whole menu as one list: each section's header (type 1) followed by its items (type 2).
public class ContinuousMenuListModel extends MenuListModel {

    // sections with no item among items get no header
    public void createMenuDisplayModel(ArrayList<MenuSection> sections, ArrayList<MenuItem> items) {
        rows.clear();
        for (MenuSection section : sections) {
            boolean headerAdded = false;
            for (MenuItem item : items) {
                if (item.menuSectionId == section.id) {
                    if (!headerAdded) {
                        rows.add(new MenuListItem(1, section));
                        headerAdded = true;
                    }
                    rows.add(new MenuListItem(2, item));
                }
            }
        }
    }

    public int getLastItemPosition() {
        return rows.size() - 1;
    }

    // the row of the section's header; -1 when the list has none
    public int getPositionOfMenuSection(MenuSection section) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == 1 && section != null && ((MenuSection) rows.get(i).data).id == section.id) {
                return i;
            }
        }
        return -1;
    }
}
