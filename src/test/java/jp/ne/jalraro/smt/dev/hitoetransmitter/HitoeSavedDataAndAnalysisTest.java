package jp.ne.jalraro.smt.dev.hitoetransmitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.ne.jalraro.smt.dev.stubs.hitoe.HitoeTransmitterStandIn;

import org.junit.Test;

public class HitoeSavedDataAndAnalysisTest extends HitoeTestBase {

    /** Data received: {connection id, result, data key, data}. */
    private final BlockingQueue<String[]> data = new LinkedBlockingQueue<String[]>();
    /**
     * The sensorType int is queued as its string, so the stress check compares it with "0".
     */
    private final HitoeSdkAPI.DataReceiverCallback receiver = (connectionId, sensorType, dataType, lines) ->
            data.add(new String[] {connectionId, String.valueOf(sensorType), dataType, lines});

    /** RR intervals (ms) of a two-minute run whose interval swings by 100 ms at the frequency (Hz). */
    private static String rrLines(double frequency) {
        // Builds lines of "elapsed ms,interval ms". Starting at time 0, rr = round(800 +
        // 100·sin(0)) = 800 and time becomes 800, so the first line is "800,800". The interval is
        // added before the line is appended, so the last line's time is at least 120000.
        StringBuilder lines = new StringBuilder();
        long time = 0;
        while (time < 120000) {
            long rr = Math.round(800 + 100 * Math.sin(2 * Math.PI * frequency * time / 1000.0));
            time += rr;
            lines.append(time).append(',').append(rr).append('\n');
        }
        return lines.toString();
    }

    /**
     * Starts an analysis without a connection (null id). Its add result must be 0, and the same
     * result gives the id that the analysis data must carry within 10 s. The value returned is the
     * field after the first comma of that data. A timed-out poll leaves result null and fails the
     * test with a NullPointerException.
     */
    private double stress(String inputData) throws InterruptedException {
        assertEquals(0, api.addReceiver(null, new String[] {"ex.stress"}, receiver, "", inputData));
        String[] added = await(4160);
        assertEquals("0", added[0]);
        String[] result = data.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(new String[] {added[1], "0", "ex.stress"}, new String[] {result[0], result[1], result[2]});
        return Double.parseDouble(result[3].split(",")[1]);
    }

    @Test
    public void recordedIntervalsAreReadBack() throws Exception {
        HitoeTransmitterStandIn.switchAllOff();
        int[] series = new int[15];
        for (int i = 0; i < series.length; i++) {
            // The series runs 700, 720, … 980 ms, so every value read back can be told apart.
            series[i] = 700 + 20 * i;
        }
        HitoeTransmitterStandIn.switchOn("hitoe tx 0001", ADDRESS, PIN, series);

        String recording = connect("memory_setting", "pincode=" + PIN + "\nrecording_data=rri");
        // The recording session's second result under 4128 is expected with 102 and the same
        // session id.
        assertArrayEquals(new String[] {"102", recording}, await(4128));

        String reading = connect("memory_get", "pincode=" + PIN);
        assertEquals(0, api.getAvailableData(reading));
        assertArrayEquals(new String[] {"0", "raw.saved_rri"}, await(4144));
        assertEquals(0, api.addReceiver(reading, new String[] {"raw.saved_rri"}, receiver, null, null));
        String connection = await(4160)[1];
        List<Integer> values = new ArrayList<Integer>();
        // The first line of each data block is skipped. The interval is the second field of each
        // other line. Blocks are read until 15 values arrive, and only the first 15 are compared,
        // in order.
        while (values.size() < series.length) {
            String[] block = data.poll(10, TimeUnit.SECONDS);
            assertEquals(connection, block[0]);
            assertEquals("raw.saved_rri", block[2]);
            String[] lines = block[3].split("\n");
            for (int i = 1; i < lines.length; i++) {
                values.add(Integer.valueOf(lines[i].split(",")[1]));
            }
        }
        for (int i = 0; i < series.length; i++) {
            assertEquals(series[i], (int) values.get(i));
        }
        assertArrayEquals(new String[] {"102", reading}, await(4128));
    }

    @Test
    public void stressFollowsTheIntervalsGiven() throws Exception {
        assertTrue(stress(rrLines(0.1)) > 1);
        assertEquals(0, api.getStatus());
        String[] status = await(4240);
        assertEquals("0", status[0]);
        // The result reaches the app just before the analysis is marked finished (0) from analyzing (5).
        assertTrue(status[1].matches(",,E1,ex.stress,(0,finished|5,analyzing)"));
    }

    @Test
    public void errorPaths() throws Exception {
        assertEquals(48, api.connect("hitoe D01", ADDRESS, "memory_setting", "pincode=" + PIN));
        // Each rejected call returns its code at once. Only the "window" call returns 0; its
        // failure arrives later as result 16.
        assertEquals(16, api.addReceiver(null, new String[] {"ex.stress"}, receiver, "", null));
        assertEquals(16, api.addReceiver(null, new String[] {"ex.stress", "ex.posture"}, receiver, "", "1000,800"));
        assertEquals(16, api.addReceiver(null, new String[] {"ex.posture"}, receiver, "", "1000,800"));
        assertEquals(0, api.addReceiver(null, new String[] {"ex.stress"}, receiver, "window", "1000,800\n2000,850"));
        assertEquals("16", await(4160)[0]);
    }
}
