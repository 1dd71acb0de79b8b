/*
 * Tests the three environment clients against the stub service's fixed set of sensors and
 * observations. One request finds the sensors around a point, optionally with their latest data.
 * Another lists one sensor's observations within a time span. A third gives each sensor's latest
 * observation up to a given time. Results are flattened by rows into strings so a whole list is
 * compared at once. The error test covers missing parameters and a wrong or missing key.
 */
package jp.ne.jalraro.smt.dev.environmentsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.ne.jalraro.smt.dev.environmentsensor.data.EnvironmentObservationData;
import jp.ne.jalraro.smt.dev.environmentsensor.data.EnvironmentSensorData;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentDataRequestParam;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentRecentRequestParam;
import jp.ne.jalraro.smt.dev.environmentsensor.param.EnvironmentSensorRequestParam;
import jp.ne.jalraro.smt.dev.stubs.StubTestBase;

import org.junit.Test;

public class EnvironmentSensorTest extends StubTestBase {

    /**
     * Formats each observation as sensor, time and first value, separated by spaces; any further
     * values in the list are left out.
     */
    private static List<String> rows(List<EnvironmentObservationData> list) {
        List<String> rows = new ArrayList<String>();
        for (EnvironmentObservationData obs : list) {
            rows.add(obs.getSensor() + " " + obs.getObsDateTime() + " " + obs.getValList().get(0));
        }
        return rows;
    }

    @Test
    public void sensorsNearAPointWithTheirLatestData() throws Exception {
        EnvironmentSensorRequestParam param = new EnvironmentSensorRequestParam();
        param.setLat(35.68);
        param.setLon(139.76);
        param.setRange(20);
        param.setDataType("temperature");
        param.setWithData("true");
        param.setOrder("desc");
        // The search is within range 20 of the point, in desc order, with data for one data type;
        // it returns two sensors.
        List<EnvironmentSensorData> sensors = new EnvironmentSensor().request(param).getEnvironmentSensorDataList();
        assertEquals(2, sensors.size());
        assertEquals("S-TOKYO-2", sensors.get(0).getId());
        assertEquals(35.690, sensors.get(0).getLat(), 1e-9);
        // With with_data set, each sensor carries its latest observation of the requested type.
        assertEquals("[S-TOKYO-2 2026-12-01T10:30 10.4]",
                rows(sensors.get(0).getEnvironmentObservationDataList()).toString());
        // The data type list holds every type the sensor measures, not only the one asked for.
        assertEquals("[temperature, humidity]", sensors.get(1).getDataTypeList().toString());
    }

    @Test
    public void observationsInATimeSpan() throws Exception {
        EnvironmentDataRequestParam param = new EnvironmentDataRequestParam();
        param.setDataType("temperature");
        param.setSensor("S-TOKYO-1");
        param.setDateTimeFrom("2026-12-01T09:30");
        param.setDateTimeTo("2026-12-01T11:00");
        // The observation at the end time of the span is included.
        assertEquals("[S-TOKYO-1 2026-12-01T10:00 10.1, S-TOKYO-1 2026-12-01T11:00 11.7]",
                rows(new EnvironmentData().request(param).getEnvironmentObservationDataList()).toString());
    }

    @Test
    public void latestObservationOfEachSensor() throws Exception {
        EnvironmentRecentRequestParam param = new EnvironmentRecentRequestParam();
        param.setDataType("temperature");
        param.setDateTime("2026-12-01T10:00");
        // Each sensor gives its latest observation at or before the given time, and the first
        // sensor's falls exactly on it.
        assertEquals("[S-TOKYO-1 2026-12-01T10:00 10.1, S-TOKYO-2 2026-12-01T09:30 9.0, S-OSAKA-1 2026-12-01T09:00 11.2]",
                rows(new EnvironmentRecent().request(param).getEnvironmentObservationDataList()).toString());
    }

    @Test
    public void errorPaths() throws Exception {
        // An empty request names data_type as missing.
        assertTrue(expectCode("001-006-01", () -> new EnvironmentData().request(new EnvironmentDataRequestParam()))
                .contains("[data_type]"));
        EnvironmentSensorRequestParam withDataOnly = new EnvironmentSensorRequestParam();
        withDataOnly.setWithData("true");
        // Asking for data without a data type is refused, and the message names both parameters.
        assertTrue(expectCode("001-006-01", () -> new EnvironmentSensor().request(withDataOnly))
                .contains("[with_data or data_type]"));
        EnvironmentRecentRequestParam recent = new EnvironmentRecentRequestParam();
        recent.setDataType("temperature");
        // A wrong key gets 02 with a message starting POL0001, while a missing key gets 01 with a
        // message naming APIKEY.
        useApiKey("wrong");
        assertTrue(expectCode("001-006-02", () -> new EnvironmentRecent().request(recent)).startsWith("POL0001"));
        useApiKey(null);
        assertTrue(expectCode("001-006-01", () -> new EnvironmentRecent().request(recent)).contains("[APIKEY]"));
    }
}
