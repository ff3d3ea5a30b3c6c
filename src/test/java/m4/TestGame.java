package m4;

import static org.junit.Assert.assertNotNull;

import com.android.client.AndroidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.FusionSDKListener;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import m4.record.RecordPointHede;
import m4.record.RecordPointMgr;

import org.robolectric.Robolectric;

/** Plays the game in tests: its listener, a stats server on 127.0.0.1, and the app's launches. */
public class TestGame implements FusionSDKListener {
    public final List<String> results = new ArrayList<>();
    public ApiLoginAccount account;
    private final BlockingQueue<String> records = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TestGame() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the record URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request's query must start with log=. The rest is URL-decoded and queued, which
            // reverses HttpUtils' encoding.
            records.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("log=".length()), "UTF-8"));
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        RecordPointHede.baseHedeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/write?log=";
        // Clears the AndroidSdk and MdidSdkHelper static values that a previous test may have set.
        AndroidSdk.accountId = null;
        AndroidSdk.prices = null;
        AndroidSdk.config.clear();
        MdidSdkHelper.oaid = null;
        // Registered before any launch, so the onInit from the first init is caught.
        FusionSDK.getInstance().setListener(this);
    }

    /** Launches the app as a new process would: the static state of the last launch is gone. */
    public MainActivity launch() throws Exception {
        // These record flags and fields are static, so without this reset a second launch in the
        // same test would still carry the state of the first.
        RecordPointMgr.mIsFirstInSetTag = false;
        RecordPointMgr.mIsHedeRecordPoint = false;
        RecordPointHede.mActivity = null;
        RecordPointHede.mStartGameTime = 0;
        forgetDeviceId();
        // setup runs create, start and resume, so onCreate's SDK init and the lifecycle forwarding
        // have already happened when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Drops the DeviceIdUtil of the last launch, as a new process would. */
    public static void forgetDeviceId() throws Exception {
        // Nulls the private singleton field by reflection, so the next getInstance builds a new
        // DeviceIdUtil.
        Field instance = DeviceIdUtil.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The next record the stats server received, its time column left out. */
    public String record() throws InterruptedException {
        // Waits up to 10 s, because HttpUtils sends records on its background thread.
        String record = records.poll(10, TimeUnit.SECONDS);
        assertNotNull("no record arrived", record);
        // Drops everything up to and including the first comma.
        return record.substring(record.indexOf(',') + 1);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void onInit() {
        results.add("init");
    }

    @Override
    public void onLogin(ApiLoginAccount account) {
        this.account = account;
    }

    @Override
    public void onExtend(String funcName, String result) {
        results.add(funcName + "=" + result);
    }
}
