package jp.ne.jalraro.smt.dev.hitoetransmitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.HitoeSdkAPIImpl;
import jp.ne.jalraro.smt.dev.stubs.hitoe.HitoeTransmitterStandIn;
import jp.ne.jalraro.smt.dev.stubs.hitoe.ShadowHitoeBluetoothAdapter;
import jp.ne.jalraro.smt.dev.stubs.hitoe.ShadowHitoeBluetoothGatt;
import jp.ne.jalraro.smt.dev.stubs.hitoe.ShadowHitoeSdkDataController;
import jp.ne.jalraro.smt.dev.stubs.hitoe.ShadowHitoeSdkEAI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the Hitoe SDK tests: a phone with Bluetooth LE and location granted, one transmitter
 * stand-in switched on, and the SDK as an app gets it, with its API results queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHitoeBluetoothAdapter.class, ShadowHitoeBluetoothGatt.class,
    ShadowHitoeSdkDataController.class, ShadowHitoeSdkEAI.class},
    instrumentedPackages = "jp.ne.jalraro.smt.dev.hitoetransmitter")
public abstract class HitoeTestBase {

    protected static final String ADDRESS = "00:11:22:AA:BB:CC";
    protected static final int PIN = 123456;
    /** The RR intervals (ms) the transmitter beats with: 60, 75, 100, 120 and 80 beats a minute. */
    protected static final int[] RR_SERIES = {1000, 800, 600, 500, 750};

    protected Application app;
    protected HitoeSdkAPI api;
    protected HitoeTransmitterStandIn transmitter;
    private final BlockingQueue<String[]> responses = new LinkedBlockingQueue<String[]>();
    /** The app's API callback: queues each result for await. */
    protected final HitoeSdkAPI.APICallback queueResults = (requestCode, resultCode, response) ->
            responses.add(new String[] {String.valueOf(requestCode), String.valueOf(resultCode), response});

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        transmitter = HitoeTransmitterStandIn.switchOn("hitoe tx 0001", ADDRESS, PIN, RR_SERIES);
        ShadowHitoeSdkDataController.reset();
        ShadowHitoeSdkEAI.reset();
        ReflectionHelpers.setStaticField(HitoeSdkAPIImpl.class, "instance", null);
        api = HitoeSdkAPIImpl.getInstance(app);
        api.setAPICallback(queueResults);
    }

    @After
    public void switchOff() {
        HitoeTransmitterStandIn.switchAllOff();
    }

    /** Waits for the next API result, which must be of the request, and gives {result, response}. */
    protected String[] await(int requestCode) throws InterruptedException {
        String[] response = responses.poll(15, TimeUnit.SECONDS);
        if (response == null) {
            throw new AssertionError("no result of " + requestCode);
        }
        assertEquals(String.valueOf(requestCode), response[0]);
        return new String[] {response[1], response[2]};
    }

    /**
     * Lets a scan of search_time=1000 run: the transmitter advertises within it, then the SDK's
     * timer, on the emulated clock, ends it.
     */
    protected void letScanRun() throws InterruptedException {
        Thread.sleep(500);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
    }

    /** Connects to the transmitter in the mode, with the settings, and gives the session id. */
    protected String connect(String mode, String settings) throws InterruptedException {
        assertEquals(0, api.connect("hitoe D01", ADDRESS, mode, settings));
        String[] connected = await(4128);
        assertEquals("96", connected[0]);
        return connected[1];
    }
}
