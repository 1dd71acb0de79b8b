/*
 * Checks the data delivered over a realtime session to the simulated transmitter from
 * HitoeTestBase. Every test connects first and disconnects afterwards. A single receiver queues
 * each delivered line with its connection id and data key. The helpers add the receiver and wait
 * for its callback, then pull values for one key and compare them with the transmitter's known
 * interval series from any starting beat. The tests cover the keys offered, raw and basic analysis
 * data, removal of a receiver, and the argument errors for addReceiver.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HitoeDataTest extends HitoeTestBase {

    /**
     * Connected before each test and disconnected after it, with the test waiting for the
     * disconnect callback so the next test starts without a session.
     */
    private String session;
    /** Data received: {connection id, data key, data}. */
    private final BlockingQueue<String[]> data = new LinkedBlockingQueue<String[]>();
    /**
     * Shared by all tests: every delivered line is queued together with its connection id and data
     * key.
     */
    private final HitoeSdkAPI.DataReceiverCallback receiver = (connectionId, sensorType, dataType, lines) ->
            data.add(new String[] {connectionId, dataType, lines});

    @Before
    public void connectInRealtime() throws Exception {
        session = connect("realtime", "pincode=" + PIN);
    }

    @After
    public void disconnect() throws Exception {
        api.disconnect(session);
        await(4129);
    }

    /**
     * Adds the receiver, waits for the add callback to report success and returns the connection
     * id it gives.
     */
    private String addReceiver(String... keys) throws InterruptedException {
        assertEquals(0, api.addReceiver(session, keys, receiver, null, null));
        String[] added = await(4160);
        assertEquals("0", added[0]);
        return added[1];
    }

    /** The values (after the time stamp) of the next lines of the key. */
    private List<Double> values(String key, int count) throws InterruptedException {
        List<Double> values = new ArrayList<Double>();
        while (values.size() < count) {
            // Each poll waits up to 10 s, so a missing line fails the test instead of blocking it;
            // lines for other keys, such as raw.rri while collecting raw.hr, are skipped.
            String[] received = data.poll(10, TimeUnit.SECONDS);
            assertTrue("no " + key, received != null);
            if (received[1].equals(key)) {
                values.add(Double.valueOf(received[2].split(",")[1]));
            }
        }
        return values;
    }

    /** Whether the values follow the transmitter's series (as heart rates or RR intervals), from any beat. */
    private static void assertFollowSeries(List<Double> values, boolean heartRates) {
        List<Double> series = new ArrayList<Double>();
        for (int rr : RR_SERIES) {
            // A heart rate is 60000 divided by the interval, rounded: an interval of 750 ms gives
            // 80 bpm, and one of 730 ms gives 82.
            series.add(heartRates ? (double) Math.round(60000f / rr) : rr);
        }
        // Comparison starts at the first value's place in the series and wraps round at its end;
        // if the first value is not in the series, indexOf gives -1 and series.get(-1) throws,
        // failing the test.
        int first = series.indexOf(values.get(0));
        for (int i = 0; i < values.size(); i++) {
            assertEquals(series.get((first + i) % series.size()), values.get(i));
        }
    }

    @Test
    public void availableDataAreTheSensorsKeysOrTheAnalysisKeys() throws Exception {
        assertEquals(0, api.getAvailableData(session));
        assertArrayEquals(new String[] {"0", "raw.hr\nraw.rri\nba.extracted_rri\nba.cleaned_rri\n"
                + "ba.interpolated_rri\nba.freq_domain\nba.time_domain"}, await(4144));
        // Without a session, only the ex.stress key is offered.
        assertEquals(0, api.getAvailableData(null));
        assertArrayEquals(new String[] {"0", "ex.stress"}, await(4144));
    }

    @Test
    public void rawDataAreTheHeartRatesAndIntervalsSent() throws Exception {
        String connection = addReceiver("raw.hr", "raw.rri");
        // Raw data connections get ids starting with R, while basic analysis ones start with B.
        assertTrue(connection.startsWith("R"));
        assertFollowSeries(values("raw.hr", 7), true);
        assertFollowSeries(values("raw.rri", 7), false);
    }

    @Test
    public void basicAnalysisAgreesWithTheIntervalsSent() throws Exception {
        String connection = addReceiver("ba.time_domain", "ba.freq_domain");
        assertTrue(connection.startsWith("B"));
        String[] received;
        // Lines for other keys, such as ba.freq_domain, are skipped until a time domain line
        // arrives or a poll times out.
        do {
            received = data.poll(10, TimeUnit.SECONDS);
        } while (received != null && !received[1].equals("ba.time_domain"));
        // Ten intervals of the series, each twice: mean 730 ms (82 bpm), sample deviation
        // sqrt(2 * 148000 / 9) = 181.35 ms, and all nine successive differences over 50 ms.
        assertTrue(received[2].endsWith(",82,181.35,9"));
    }

    @Test
    public void removedReceiverGetsNoMoreData() throws Exception {
        String connection = addReceiver("raw.hr");
        values("raw.hr", 1);
        assertEquals(0, api.removeReceiver(connection));
        assertArrayEquals(new String[] {"0", connection}, await(4161));
        // The first sleep lets lines already on their way arrive before the queue is cleared;
        // after that, 250 ms must pass with nothing received.
        Thread.sleep(50);
        data.clear();
        Thread.sleep(10 * 25);
        assertTrue(data.isEmpty());
        // Removing the same id again gives 1, because it is no longer known.
        assertEquals(1, api.removeReceiver(connection));
    }

    @Test
    public void errorPaths() throws Exception {
        // Each of these is refused with 16: no keys, raw mixed with basic or extended analysis
        // keys, keys this transmitter does not offer, and a null receiver.
        assertEquals(16, api.addReceiver(session, new String[0], receiver, null, null));
        assertEquals(16, api.addReceiver(session, new String[] {"raw.hr", "ba.time_domain"}, receiver, null, null));
        assertEquals(16, api.addReceiver(session, new String[] {"raw.hr", "ex.stress"}, receiver, null, null));
        assertEquals(16, api.addReceiver(session, new String[] {"raw.ecg", "raw.acc"}, receiver, null, null));
        assertEquals(16, api.addReceiver(session, new String[] {"raw.hr"}, null, null, null));
        // Unknown session or connection ids give 1.
        assertEquals(1, api.addReceiver("S999", new String[] {"raw.hr"}, receiver, null, null));
        assertEquals(1, api.getAvailableData("S999"));
        assertEquals(1, api.removeReceiver("R999"));
    }
}
