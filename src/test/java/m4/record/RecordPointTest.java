/*
 * Robolectric tests of the comma-separated stat records that RecordPointMgr and RecordPointHede
 * send, read back one at a time in send order through game.record(). setUp gives each test a fresh
 * TestGame and fixes the ANDROID_ID and login account, so both show up as known columns. Each test
 * launches first, and most then read off the activate and loadsource records the first launch
 * sends, so the next record() returns the record under test.
 */
package m4.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import android.os.Build;
import android.provider.Settings;

import m4.GameUtils;
import m4.TestGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record points: what is sent to the stats server, and when. */
@RunWith(RobolectricTestRunner.class)
public class RecordPointTest {
    /**
     * Its "s1", "r1", "Rex" and 12 appear in the records as the server, role id, role name and
     * level columns.
     */
    private static final GameRoleInfo ROLE = new GameRoleInfo("s1", "r1", "Rex", 12);
    /**
     * "600" appears as the recharge record's amount column, and "B77" as its second-to-last
     * column.
     */
    private static final FsPayParams PAY = new FsPayParams("600", "B77");
    private TestGame game;

    @Before
    public void setUp() throws Exception {
        game = new TestGame();
        // "aid" is the last column of the activate record and also appears in the login record.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        // "u9" fills two neighbouring columns in the login and logout records.
        FsLocalSaveHelper.getInstance().setLoginAccount("u9");
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void theFirstLaunchSendsActivateThenLoadsource() throws Exception {
        game.launch();
        assertEquals("YOUR_APP_KEY,1.0.0,activate,99900,aid", game.record());
        assertEquals("YOUR_APP_KEY,1.0.0,loadsource,99900,aid," + Build.BRAND + "," + GameUtils.mMyIpAddress, game.record());
    }

    @Test
    public void nothingIsSentWithoutTheHedeTag() throws Exception {
        game.launch();
        game.record();
        game.record();
        // With this flag false, none of the RecordPointMgr calls that follow leave a record, and
        // the assertion below checks that the next record is the levelup from RecordPointHede.
        RecordPointMgr.mIsHedeRecordPoint = false;
        RecordPointMgr.sendRoleCreate(ROLE);
        RecordPointMgr.sendLoginUI();
        RecordPointMgr.sendLogin(ROLE);
        RecordPointMgr.sendLogout(ROLE);
        RecordPointMgr.sendPay(ROLE, PAY);
        RecordPointMgr.sendPayUI(ROLE, PAY);
        RecordPointMgr.sendLvUp(ROLE);
        RecordPointMgr.sendLoadRes();
        RecordPointMgr.sendServerUI();
        RecordPointMgr.sendCreateRoleUI();
        RecordPointHede.sendLvUp(ROLE);
        assertTrue("only the direct record arrives", game.record().startsWith("YOUR_APP_KEY,1.0.0,levelup,"));
    }

    @Test
    public void funnelPagesOnlyOnTheFirstLaunchAndALaterLaunchKeepsVersionAndPlayTime() throws Exception {
        game.launch();
        game.record();
        game.record();
        RecordPointMgr.sendLoginUI();
        assertTrue(game.record().startsWith("YOUR_APP_KEY,1.0.0,regispage,"));

        // This second launch on the same game adds no activate or loadsource record, and the
        // server and create-role pages sent after it add nothing either, so the next record()
        // already returns the recharge.
        game.launch();
        RecordPointMgr.sendServerUI();
        RecordPointMgr.sendCreateRoleUI();
        RecordPointMgr.sendPay(ROLE, PAY);
        assertEquals("YOUR_APP_KEY,1.0.0,recharge,s1,99900,u9,r1,12,600,hede_miquwan,Rex,B77,false", game.record());
        RecordPointMgr.sendLogout(ROLE);
        // The version stays 1.0.0 after the relaunch; the regex accepts any single digit from 0 to
        // 5 as the last column.
        assertTrue(game.record().matches("YOUR_APP_KEY,1\\.0\\.0,logout,s1,99900,u9,u9,r1,Rex,12,[0-5]"));
    }

    @Test
    public void aRecordsColumnsStandInOrder() throws Exception {
        game.launch();
        game.record();
        game.record();
        RecordPointMgr.sendLogin(ROLE);
        // The expected string is built from Build.BRAND and GameUtils.mMyIpAddress, so it follows
        // whatever values Robolectric supplies for them.
        assertEquals("YOUR_APP_KEY,1.0.0,login,s1,99900,u9,u9,r1,Rex,12," + Build.BRAND + ",aid," + GameUtils.mMyIpAddress, game.record());
        RecordPointMgr.sendLvUp(ROLE);
        // The record ends with the level 12 followed by 11, one less.
        assertEquals("YOUR_APP_KEY,1.0.0,levelup,s1,u9,r1,Rex,12,11", game.record());
    }
}
