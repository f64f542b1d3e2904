/* Stand-in for the Appboy (Braze) SDK's user profile: keeps what the app sets on it. */
package com.appboy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @SuppressWarnings("unchecked")
    public boolean addToCustomAttributeArray(String key, String value) {
        ((List<String>) attributes.computeIfAbsent(key, k -> new ArrayList<String>())).add(value);
        // Always true here, and the value stays in memory; Braze records it for upload to its
        // servers.
        return true;
    }

    public boolean setFirstName(String firstName) {
        attributes.put("first_name", firstName);
        return true;
    }

    public boolean setLastName(String lastName) {
        attributes.put("last_name", lastName);
        return true;
    }

    public boolean setPhoneNumber(String phoneNumber) {
        attributes.put("phone", phoneNumber);
        return true;
    }
}
