package buisnessmodels;

import datamodels.Address;

// The point a McDonald's customer picked on the map, kept until it becomes part of a saved address.
public class McdMapTempAddress {
    private static McdMapTempAddress instance;

    private Address selectedMcdLatLangTempAddress;

    public static McdMapTempAddress getInstance() {
        if (instance == null) {
            instance = new McdMapTempAddress();
        }
        return instance;
    }

    public Address getSelectedMcdLatLangTempAddress() {
        return selectedMcdLatLangTempAddress;
    }
}
