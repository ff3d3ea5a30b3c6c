/*
 * Launch test: a single activity start must build SDKmiquwanAdapter, deliver onInit, request a
 * permission with code 888999 and send an activation record. Lifecycle events after the start must
 * reach the SDK. ShadowLog prints to standard output while the test runs, so a run shows the app's
 * log.
 */
package m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.client.AndroidSdk;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.adapter.SDKmiquwanAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start; README's start command runs it and shows the app's log. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestGame game;

    @Before
    public void setUp() throws Exception {
        // Set before TestGame is created, so every log line from the launch is printed.
        ShadowLog.stream = System.out;
        game = new TestGame();
    }

    @After
    public void tearDown() {
        game.stop();
        ShadowLog.stream = null;
    }

    @Test
    public void startCreatesAndInitialisesTheChannelAdapterAndSendsActivation() throws Exception {
        MainActivity activity = game.launch();

        assertTrue(FusionSDK.getInstance().getAdapter() instanceof SDKmiquwanAdapter);
        assertEquals("[init]", game.results.toString());
        assertEquals(888999, shadowOf(activity).getLastRequestedPermission().requestCode);
        // record() waits up to 10 s for the stats server and strips the leading time column before
        // the prefix is compared.
        assertTrue(game.record().startsWith("YOUR_APP_KEY,1.0.0,activate,99900,"));

        // onPause goes through MainActivity to the adapter, so the adapter's last SDK log line
        // must be onPause.
        activity.onPause();
        List<ShadowLog.LogItem> sdkLog = ShadowLog.getLogsForTag(AndroidSdk.TAG);
        assertEquals("onPause", sdkLog.get(sdkLog.size() - 1).msg);
    }
}
