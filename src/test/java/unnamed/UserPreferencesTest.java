package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    @Test
    public void privacyConsentIsKeptAndReadWithItsDefault() {
        UserPreferences preferences = UserPreferences.getInstance();
        preferences.init(RuntimeEnvironment.getApplication());
        assertFalse(preferences.getBoolean("privacy_policy_status"));
        assertTrue(preferences.getBooleanWithDefault("first_apply_storage_permission", true));
        preferences.putBoolean("privacy_policy_status", true);
        assertTrue(preferences.getBoolean("privacy_policy_status"));
    }
}
