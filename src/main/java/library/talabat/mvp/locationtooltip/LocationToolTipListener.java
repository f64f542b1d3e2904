package library.talabat.mvp.locationtooltip;

// A screen that offers the location tool tip (the home screen).
public interface LocationToolTipListener {
}
