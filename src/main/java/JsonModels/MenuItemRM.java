package JsonModels;

// The menu half of a restaurant's menu-and-details load, as the list screens are told it is in.
public class MenuItemRM {
}
