/*
 * Robolectric tests of the miquwan channel adapter, as the launched MainActivity builds it. Each
 * test starts a fresh TestGame, launches the app and drives the adapter through FusionSDK. The
 * tests then check what reaches the game's listener, the lines logged under the SDK tag, toasts
 * and the stored login. The AndroidSdk static fields hold the channel SDK's account, prices and
 * config. TestGame's constructor resets them, and the tests set them before a call.
 */
package com.oblelio.fusionsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.client.AndroidSdk;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import java.util.ArrayList;
import java.util.List;

import m4.MainActivity;
import m4.TestGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs the adapter offers the game, through FusionSDK as the started app holds it. */
@RunWith(RobolectricTestRunner.class)
public class SDKmiquwanAdapterTest {
    /**
     * The single permission that the storage request and its results are checked against.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A new game per test gives a fresh stats server and listener. tearDown stops the server so
     * its port is released.
     */
    private TestGame game;

    @Before
    public void setUp() throws Exception {
        game = new TestGame();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private BaseAdapter adapter() {
        return FusionSDK.getInstance().getAdapter();
    }

    /**
     * Collects, in call order, the messages logged under AndroidSdk.TAG, so assertions can see
     * what the adapter passed to the SDK.
     */
    private List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidSdk.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void initReachesTheGameAndARefusedStorageRequestShowsTheToast() throws Exception {
        // Launching alone must fire onInit and, with storage not granted, request that permission
        // with code 888999.
        MainActivity activity = game.launch();
        assertEquals("[init]", game.results.toString());
        assertEquals(888999, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial delivered to the activity, which forwards it to the adapter, must raise a toast
        // that mentions storage permission.
        activity.onRequestPermissionsResult(888999, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("存儲權限"));
    }

    @Test
    public void grantedStorageIsNeitherAskedForNorToasted() throws Exception {
        // When storage is granted before launch, no request is made, and a granted result shows no
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = game.launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onRequestPermissionsResult(888999, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void guestLoginKeepsAStableIdMadeFromTheDeviceId() throws Exception {
        MainActivity activity = game.launch();
        // A guest login builds its uid from the device id followed by an underscore and a suffix.
        adapter().login(activity, "{\"platform\":\"guest\"}");

        String uid = game.account.getUid();
        assertTrue(uid.startsWith(DeviceIdUtil.getInstance().getDeviceId(activity) + "_"));
        assertEquals(uid, FsLocalSaveHelper.getInstance().getLoginAccount());
        // After a relaunch, which resets DeviceIdUtil, getGuestId must still answer with the same
        // uid.
        MainActivity relaunched = game.launch();
        assertEquals(uid, adapter().callFunction(relaunched, "getGuestId", ""));
    }

    @Test
    public void facebookAndGoogleSignInTheSdkAccountAndOtherPlatformsAreRefused() throws Exception {
        MainActivity activity = game.launch();
        // With no SDK account, both an empty request and a google request fail. Each reports
        // login=false, and neither sets an account.
        adapter().login(activity, "{}");
        adapter().login(activity, "{\"platform\":\"google\"}");
        assertNull("no account is signed in", game.account);
        assertEquals("[init, login=false, login=false]", game.results.toString());

        AndroidSdk.accountId = "fb0";
        // Once an account id is set, the empty request signs in even though the profile has no
        // name or picture.
        adapter().login(activity, "{}");
        assertEquals("a profile without name or picture still signs in", "fb0", game.account.getUid());

        AndroidSdk.accountId = "fb1";
        AndroidSdk.accountName = "Ann";
        AndroidSdk.accountPicture = "http://pic";
        AndroidSdk.accountEmail = "ann@mail";
        // Facebook maps the SDK's name and picture into the profile as name and pic_url, and tags
        // the platform.
        adapter().login(activity, "{\"platform\":\"facebook\"}");
        assertEquals("fb1", FsLocalSaveHelper.getInstance().getLoginAccount());
        assertEquals("Ann", game.account.getProfile().get("name"));
        assertEquals("http://pic", game.account.getProfile().get("pic_url"));
        assertEquals("facebook", game.account.getProfile().get("platform"));

        // Google puts the e-mail into the profile's name field in place of the display name.
        adapter().login(activity, "{\"platform\":\"google\"}");
        assertEquals("ann@mail", game.account.getProfile().get("name"));
        assertEquals("google", game.account.getProfile().get("platform"));

        // Any other platform is refused with a toast whose text ends with the platform name.
        adapter().login(activity, "{\"platform\":\"twitter\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("登錄平台:twitter"));
    }

    @Test
    public void logoutSignsTheSdkOut() throws Exception {
        MainActivity activity = game.launch();
        AndroidSdk.accountId = "fb1";
        adapter().login(activity, "{}");
        // After logout, the SDK's me() reports an empty JSON object.
        adapter().logout(activity);
        assertEquals("{}", AndroidSdk.me());
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() throws Exception {
        MainActivity activity = game.launch();
        // Orders goods 3 with amount 600 and bill B77. The last SDK log line must be the pay call,
        // and its JSON must carry these values.
        adapter().pay(activity, new FsOrderInfo("3", 600, "B77"), new GameRoleInfo("s1", "r1", "Rex", 5), new JSONObject());

        List<String> log = sdkLog();
        String pay = log.get(log.size() - 1);
        assertTrue(pay, pay.startsWith("pay 3 "));
        JSONObject json = new JSONObject(pay.substring("pay 3 ".length()));
        assertEquals(600, json.getLong("money"));
        assertEquals("B77", json.getString("fs_bill_no"));
        // extend must equal this exact 32-digit hex value, so any change in how the adapter builds
        // it fails here.
        assertEquals("485ba9f697d2e9c89ac2b6cb4aa2bdd5", json.getString("extend"));
        // The SDK answers unpaid here, and the adapter logs the payment failure with goods id 3
        // under the FusionSDK tag.
        assertTrue(ShadowLog.getLogsForTag("FusionSDK").stream().anyMatch(l -> l.msg.equals("支付失败，计费点是： 3")));
    }

    @Test
    public void backKeyAsksTheGameAndDoExitQuits() throws Exception {
        MainActivity activity = game.launch();
        // Back goes through MainActivity.onKeyDown to the adapter. The adapter tells the game
        // onBack with an empty result and does not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[init, onBack=]", game.results.toString());
        assertFalse(activity.isFinishing());

        adapter().callFunction(activity, "doExit", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callFunctionAnswersFromTheSdkAndHandsResultsToTheGame() throws Exception {
        MainActivity activity = game.launch();
        // With no config and no prices, both codes are 0. Setting config key 7 to TW gives
        // location code 2, and prices that are all in MOP give currency code 3.
        assertEquals("0", adapter().callFunction(activity, "getLocationCode", ""));
        assertEquals("0", adapter().callFunction(activity, "getPriceCurrencyCode", ""));
        AndroidSdk.config.put(7, "TW");
        AndroidSdk.prices = "{\"101\":{\"currency\":\"MOP\"},\"102\":{\"currency\":\"MOP\"}}";
        assertEquals("2", adapter().callFunction(activity, "getLocationCode", ""));
        assertEquals("3", adapter().callFunction(activity, "getPriceCurrencyCode", ""));

        // friends answers with an empty JSON array. The other calls return an empty string; all
        // except unknown report their result to the game through onExtend, as the next assertion
        // shows in call order.
        assertEquals("[]", adapter().callFunction(activity, "friends", ""));
        for (String funcName : new String[] {"video_ad", "invite", "challenge", "like", "unknown"}) {
            assertEquals("", adapter().callFunction(activity, funcName, ""));
        }
        assertEquals("[init, video_ad=false, invite=false, challenge=0, like=false]", game.results.toString());

        // challenge passes the title and message from its JSON params on to the SDK.
        adapter().callFunction(activity, "challenge", "{\"title\":\"Duel\",\"msg\":\"Beat me\"}");
        assertTrue(sdkLog().contains("challenge Duel Beat me"));
    }

    @Test
    public void shownAdsAreTracked() throws Exception {
        MainActivity activity = game.launch();
        // Full-screen and banner ads are each tracked as adShow with their position and platform.
        // A banner's pos param is passed on to showBanner.
        adapter().callFunction(activity, "full_ad", "");
        adapter().callFunction(activity, "banner", "");
        adapter().callFunction(activity, "banner", "{\"pos\":3}");
        List<String> log = sdkLog();
        assertTrue(log.toString(), log.contains("track adShow {\"adPos\":\"start\",\"platform\":\"full\"}"));
        assertTrue(log.toString(), log.contains("track adShow {\"adPos\":\"main\",\"platform\":\"banner\"}"));
        assertTrue(log.toString(), log.contains("showBanner main 3"));
    }

    @Test
    public void showMyToastShowsTheToastThenCancelsIt() throws Exception {
        Toast toast = Toast.makeText(game.launch(), "hello", Toast.LENGTH_SHORT);
        // The cancel arrives later, so the loop polls up to 100 times at 50 ms, about 5 s in all,
        // before the assertions run.
        SDKmiquwanAdapter.showMyToast(toast, 300);
        for (int i = 0; i < 100 && !shadowOf(toast).isCancelled(); i++) {
            Thread.sleep(50);
        }
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(toast).isCancelled());
    }
}
