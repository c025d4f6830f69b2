package app.heartbeat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatStorageTest {
    @Test
    public void reportsOnlyTheFirstBeatOfEachDay() {
        HeartBeatStorage storage = new HeartBeatStorage(RuntimeEnvironment.getApplication());
        long day = 24L * 60 * 60 * 1000;
        long noon = 20000 * day + day / 2;
        assertTrue(storage.recordHeartBeatIfNewDay("sdk", noon));
        assertFalse(storage.recordHeartBeatIfNewDay("sdk", noon + 1000));
        assertTrue(storage.recordHeartBeatIfNewDay("sdk", noon + day));
        assertTrue(storage.recordHeartBeatIfNewDay("other", noon));
    }
}
