/*
 * Drives OrientationManager directly with degree readings and records which band changes reach its
 * listener and with which codes. Readings go straight to onOrientationChanged, so no sensor or
 * enable call is needed.
 */
package scanpay.it.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.OrientationListener;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    // Feeds the degrees in turn and returns what the listener was told, as "SCAN code".
    private static List<String> told(int... degrees) {
        final List<String> told = new ArrayList<String>();
        OrientationManager manager = new OrientationManager(RuntimeEnvironment.getApplication());
        manager.setListener(new OrientationListener() {
            @Override
            public void onOrientationScan(OrientationManager.OrientationScan scan, char code) {
                // The code is added as a number, so the expected strings can spell it in digits.
                told.add(scan + " " + (int) code);
            }
        });
        for (int degree : degrees) {
            manager.onOrientationChanged(degree);
        }
        return told;
    }

    @Test
    public void eachBandIsToldWithItsCode() {
        // Every reading here changes band: 71 and 119 give RIGHT, 251 and 289 LEFT, and 69, 341
        // and 0 BOTTOM.
        assertEquals(Arrays.asList("RIGHT 192", "BOTTOM 0", "LEFT 128", "BOTTOM 0", "RIGHT 192", "LEFT 128",
                "BOTTOM 0"), told(71, 69, 251, 341, 119, 289, 0));
    }

    @Test
    public void gapsAndTheSameBandTellNothing() {
        // Only 90 and 260 tell anything: 0 and 359 tell nothing at the start, 70, 120, 250, 290
        // and 340 fall between bands, -1 is ignored and 100 repeats RIGHT.
        assertEquals(Arrays.asList("RIGHT 192", "LEFT 128"),
                told(0, 359, 70, -1, 90, 100, 120, 250, 260, 290, 340));
    }
}
