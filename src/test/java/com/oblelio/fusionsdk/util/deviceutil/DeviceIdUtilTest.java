/*
 * Robolectric tests of the device id that DeviceIdUtil settles on during launch. They cover the
 * order of the sources, the stored value in the fs_local_device preferences, and the notch check.
 * An id is fs3_ followed by a source number and a 32-digit hex part: 1 for OAID, 2 for IMEI, 3 for
 * Android id and 4 for a random UUID. The first three use the MD5 of the raw value.
 * getDeviceIdType names the source that was used.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;

import m4.MainActivity;
import m4.TestGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id and notch detection, as FusionSDK starts them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    /**
     * MD5 of the string abc, which is the raw value every source is given in these tests.
     */
    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private TestGame game;
    private Application app;
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        game = new TestGame();
        app = RuntimeEnvironment.getApplication();
        // The preferences in which DeviceIdUtil keeps its id and type. The tests write and clear
        // them directly.
        stored = app.getSharedPreferences("fs_local_device", 0);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private String launchAndGetDeviceId() throws Exception {
        MainActivity activity = game.launch();
        return DeviceIdUtil.getInstance().getDeviceId(activity);
    }

    @Test
    public void deviceIdIsTheHashedOaidWhenTheDeviceHasOne() throws Exception {
        MdidSdkHelper.oaid = "abc";
        // OAID abc yields prefix fs3_1_ followed by its hash, and the type is OAID.
        assertEquals("fs3_1_" + MD5_OF_ABC, launchAndGetDeviceId());
        assertEquals(DeviceIdUtil.DEVICE_ID_TYPE_OAID, DeviceIdUtil.getInstance().getDeviceIdType());
    }

    @Test
    public void aStoredIdWinsOverAFreshLookup() throws Exception {
        // A stored id and type are returned as they are, even though an OAID is available.
        stored.edit().putString("fs_local_device_id", "fs3_2_stored").putString("fs_local_device_type", "imei").commit();
        MdidSdkHelper.oaid = "abc";
        assertEquals("fs3_2_stored", launchAndGetDeviceId());
        assertEquals(DeviceIdUtil.DEVICE_ID_TYPE_IMEI, DeviceIdUtil.getInstance().getDeviceIdType());
    }

    @Test
    public void withoutOaidTheImeiThenTheAndroidIdThenAStableRandomUuid() throws Exception {
        // With phone-state granted and no OAID, IMEI abc gives fs3_2_ followed by its hash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        assertEquals("fs3_2_" + MD5_OF_ABC, launchAndGetDeviceId());
        assertEquals(DeviceIdUtil.DEVICE_ID_TYPE_IMEI, DeviceIdUtil.getInstance().getDeviceIdType());

        // Each step clears the stored id first, because otherwise the previous result would be
        // returned.
        stored.edit().clear().commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("fs3_3_" + MD5_OF_ABC, launchAndGetDeviceId());
        assertEquals(DeviceIdUtil.DEVICE_ID_TYPE_ANDROID_ID, DeviceIdUtil.getInstance().getDeviceIdType());

        stored.edit().clear().commit();
        // Denying phone-state on top of a null IMEI still lands on the Android id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("without phone-state rights", "fs3_3_" + MD5_OF_ABC, launchAndGetDeviceId());

        stored.edit().clear().commit();
        // This Android id is passed over, so the last fallback, a random UUID, is used.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String uuidId = launchAndGetDeviceId();
        assertTrue(uuidId, uuidId.matches("fs3_4_[0-9a-f]{32}"));
        assertEquals(DeviceIdUtil.DEVICE_ID_TYPE_RANDOM_UUID, DeviceIdUtil.getInstance().getDeviceIdType());
        // The UUID is stored, so the same id comes back from a plain Context and from a relaunch.
        assertEquals(uuidId, DeviceIdUtil.getInstance().getDeviceId(app));
        assertEquals(uuidId, launchAndGetDeviceId());
        TestGame.forgetDeviceId();
        // A fresh DeviceIdUtil that is asked before init still returns the stored UUID.
        assertEquals("a new process that asks before init", uuidId, DeviceIdUtil.getInstance().getDeviceId(app));
    }

    @Test
    public void aDeviceWithoutANotchHasNone() throws Exception {
        game.launch();
        // A default test device must report no notch after launch.
        assertFalse(NotchUtil.getInstance().getIsNotch());
    }
}
