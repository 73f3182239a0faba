package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * One test a job of shared/JOBS.md, each from the program's own start.
 */
public class GameJobsTest extends GameTestBase {

    @Test
    public void gameStartCreatesEveryAdUnit() {
        List<String> requests = adRequests();
        for (String unit : new String[] {"APP_OPEN", "REWARDED", "INTERSTITIAL", "BANNER", "NATIVE"}) {
            assertTrue(unit, requests.contains("loadAd YOUR_" + unit + "_AD_UNIT_ID"));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(1);
        ViewGroup nativeContainer = (ViewGroup) content.getChildAt(2);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeContainer.getVisibility());
        assertEquals(1, nativeContainer.getChildCount());
        ViewGroup.LayoutParams size = nativeContainer.getLayoutParams();
        assertEquals(Arrays.asList(756, 630, 162f, 108f),
                Arrays.asList(size.width, size.height, nativeContainer.getX(), nativeContainer.getY()));
    }

    @Test
    public void backKeyGoesToTheScript() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        assertEquals(Arrays.asList("802"), received());
        assertFalse(activity.isFinishing());
    }
}
