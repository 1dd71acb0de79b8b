/*
 * Runs the transmitter API under Robolectric against the simulated transmitter from HitoeTestBase.
 * Calls such as getAvailableSensor, connect and disconnect return a code at once, and await then
 * takes the result code and response later delivered to the callback under the given number. The
 * tests cover scanning, connecting, status, disconnecting and reconnecting, the failure when a
 * transmitter lacks a service, and the codes given to bad arguments and missing permission.
 * letScanRun lets a started scan reach its callback.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.HitoeTx01Driver;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.SensorScanner;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class HitoeConnectionTest extends HitoeTestBase {

    @Test
    public void scanFindsTheTransmitter() throws Exception {
        // The scan is accepted at once with 0; its result arrives only after letScanRun.
        assertEquals(0, api.getAvailableSensor("hitoe D01", "search_time=1000"));
        letScanRun();
        // The response lists each found transmitter's names, address, mode and offered data keys
        // joined by |, with each entry ending in a newline.
        assertArrayEquals(new String[] {"0", "hitoe D01,hitoe tx 0001," + ADDRESS + ",realtime,raw.hr|raw.rri\n"},
                await(4112));
    }

    @Test
    public void aScanStartedAgainAfterAStopRunsItsWholeTime() throws Exception {
        SensorScanner scanner = new SensorScanner(app);
        scanner.startScan();
        // The first scan runs for 6 s of main looper time and is then stopped and started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        scanner.stopScan();
        scanner.startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // At this point, 12 s after the first start, the second scan is still running, so the
        // first scan's end did not stop it; within 5 s more it has ended.
        assertTrue(scanner.isScanning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(scanner.isScanning());
    }

    @Test
    public void connectsInRealtimeAndDisconnects() throws Exception {
        String session = connect("realtime", "pincode=" + PIN);
        assertTrue(session.startsWith("S"));
        assertEquals(0, api.disconnect(session));
        assertArrayEquals(new String[] {"101", session}, await(4129));
    }

    @Test
    public void connectsAgainFromTheDisconnectCallback() throws Exception {
        String session = connect("realtime", "pincode=" + PIN);
        // -1 marks that the callback has not reconnected yet, so 0 after the await shows that
        // connect ran inside the callback and was accepted.
        AtomicInteger reconnect = new AtomicInteger(-1);
        api.setAPICallback((requestCode, resultCode, response) -> {
            // The replacement callback still forwards to queueResults, so await keeps working.
            queueResults.onResponse(requestCode, resultCode, response);
            if (resultCode == 101) {
                reconnect.set(api.connect("hitoe D01", ADDRESS, "realtime", "pincode=" + PIN));
            }
        });
        api.disconnect(session);
        assertArrayEquals(new String[] {"101", session}, await(4129));
        String[] connected = await(4128);
        assertEquals(0, reconnect.get());
        assertEquals("96", connected[0]);
        BlockingQueue<String> data = new LinkedBlockingQueue<String>();
        // The new session works: a receiver on it gets data.
        api.addReceiver(connected[1], new String[] {"raw.hr"}, (id, type, key, lines) -> data.add(lines), null, null);
        assertEquals("0", await(4160)[0]);
        assertTrue(data.poll(10, TimeUnit.SECONDS) != null);
        api.disconnect(connected[1]);
        await(4129);
    }

    @Test
    public void statusListsTheSession() throws Exception {
        String session = connect("realtime", "pincode=" + PIN);
        assertEquals(0, api.getStatus());
        // The status response gives the session id and transmitter name, followed by empty fields.
        assertArrayEquals(new String[] {"0", session + ",hitoe tx 0001,,,,"}, await(4240));
        api.disconnect(session);
        await(4129);
    }

    @Test
    public void aTransmitterLackingItsServiceFailsAndIsDisconnected() throws Exception {
        // The simulated transmitter is made to lack one service the driver uses.
        transmitter.lackService(HitoeTx01Driver.UUID_SERVICE_e100);
        assertEquals(0, api.connect("hitoe D01", ADDRESS, "realtime", "pincode=" + PIN));
        assertEquals("97", await(4128)[0]);
        // The transmitter is disconnected after the failure is reported, so this waits up to 100 ×
        // 20 ms, 2 s, for that to happen.
        for (int i = 0; i < 100 && transmitter.isConnected(); i++) {
            Thread.sleep(20);
        }
        assertFalse(transmitter.isConnected());
    }

    @Test
    public void errorPaths() throws Exception {
        // Another sensor name and a 500 ms search time are refused at once; below, an unsupported
        // mode and a pin of 1000000 are refused the same way.
        assertEquals(16, api.getAvailableSensor("other D02", "search_time=1000"));
        assertEquals(48, api.getAvailableSensor("hitoe D01", "search_time=500"));
        assertEquals(16, api.connect("hitoe D01", ADDRESS, "burst", "pincode=" + PIN));
        assertEquals(48, api.connect("hitoe D01", ADDRESS, "realtime", "pincode=1000000"));
        // The first valid scan is accepted, and a second one made while it runs is refused with 9.
        assertEquals(0, api.getAvailableSensor("hitoe D01", "search_time=1000"));
        assertEquals(9, api.getAvailableSensor("hitoe D01", "search_time=1000"));
        letScanRun();
        await(4112);

        // A wrong pin is accepted at call time; the failure comes later through the callback, as
        // 99.
        assertEquals(0, api.connect("hitoe D01", ADDRESS, "realtime", "pincode=" + (PIN + 1)));
        assertEquals("99", await(4128)[0]);

        // Without fine location permission, both scanning and connecting are refused at once with
        // 80.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(80, api.getAvailableSensor("hitoe D01", "search_time=1000"));
        assertEquals(80, api.connect("hitoe D01", ADDRESS, "realtime", "pincode=" + PIN));
    }
}
