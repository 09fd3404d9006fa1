/*
 * Checks SessionConfigs as a value: equality and hash use all five fields, nulls included, an
 * all-null config hashes to 0, and toString names each field in constructor order. Also checks
 * that SettingsHolder has exactly one delegated property, of type f2.k_2.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionConfigsTest {

    @Test
    public void configsCompareByAllFiveValuesAndPrintThem() {
        SessionConfigs configs = new SessionConfigs(true, 0.5, 1800, 3600, 7L);
        assertEquals(new SessionConfigs(true, 0.5, 1800, 3600, 7L), configs);
        assertEquals(new SessionConfigs(true, 0.5, 1800, 3600, 7L).hashCode(), configs.hashCode());
        // Differing only in the last field, cacheUpdatedTime, is enough to be unequal.
        assertNotEquals(new SessionConfigs(true, 0.5, 1800, 3600, null), configs);
        assertEquals(new SessionConfigs(null, null, null, null, null), new SessionConfigs(null, null, null, null, null));
        assertEquals(0, new SessionConfigs(null, null, null, null, null).hashCode());
        assertEquals("SessionConfigs(sessionEnabled=true, sessionSamplingRate=0.5, sessionRestartTimeout=1800, cacheDuration=3600, cacheUpdatedTime=7)", configs.toString());
        assertEquals(1, SettingsHolder.delegatedProperties.length);
        assertTrue(SettingsHolder.delegatedProperties[0] instanceof f2.k_2);
    }
}
