/*
 * A menu section and its items. showPercentage says whether any item sells below its old price.
 */
package datamodels;

public class MenuSection {
    public int id;
    public String name;
    public MenuItem[] items;
    public boolean isDiscounted;

    // some item of the section sells below its old price
    public boolean showPercentage() {
        if (items != null) {
            for (MenuItem item : items) {
                if (item.isDiscounted()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The copy keeps id, name and isDiscounted but leaves items null, so showPercentage on it
     * returns false.
     */
    public static MenuSection copyMenuSectionWithOutItems(MenuSection section) {
        MenuSection copy = new MenuSection();
        copy.id = section.id;
        copy.name = section.name;
        copy.isDiscounted = section.isDiscounted;
        return copy;
    }
}
