/*
 * Robolectric test that sendToFirebase writes one record under the offboarding_otlob reference.
 * The record is keyed by the event name and holds a list of single-entry maps, one for each Bundle
 * key, with values as strings.
 */
package tracking.gtm;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WelnobexFirebaseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sendToFirebaseStoresOneEntryPerKeyUnderTheEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("popupType", "migration");
        bundle.putInt("step", 2);

        WelnobexFirebase.Companion.sendToFirebase("migration_popup_accepted", bundle);

        Map<String, Object> values = FirebaseDatabase.getInstance().getReference("offboarding_otlob").getValues();
        assertEquals(1, values.size());
        // Exactly one record is expected, whatever key it was stored under.
        Map<String, Object> record = (Map<String, Object>) values.values().iterator().next();
        List<HashMap<String, String>> entries = (List<HashMap<String, String>>) record.get("migration_popup_accepted");
        assertEquals(2, entries.size());
        Map<String, String> merged = new HashMap<>();
        // Entries are merged so that their order does not matter; the int step 2 must come back as
        // the string "2".
        entries.forEach(merged::putAll);
        assertEquals("migration", merged.get("popupType"));
        assertEquals("2", merged.get("step"));
    }
}
