/* Stand-in for Firebase Realtime Database's reference: a path in the in-memory tree of FirebaseDatabase. */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    // a child under a new unique key
    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + UUID.randomUUID());
    }

    public void setValue(Object value) {
        synchronized (database) {
            database.root.put(path, value);
        }
    }

    // the values written at this path and below, by path
    public Map<String, Object> getValues() {
        Map<String, Object> values = new LinkedHashMap<>();
        synchronized (database) {
            for (Map.Entry<String, Object> e : database.root.entrySet()) {
                if (e.getKey().equals(path) || e.getKey().startsWith(path + "/")) {
                    values.put(e.getKey(), e.getValue());
                }
            }
        }
        return values;
    }
}
