/*
 * Stand-in for the native library libHitoeSdkEAI (a test double, not the vendor's analysis): a
 * Robolectric shadow of the native methods of HitoeSdkEAI. Its one extension analysis, ex.stress,
 * is the LF/HF ratio (0.04-0.15 Hz against 0.15-0.4 Hz) of the power spectrum of the RR intervals
 * given as input lines (timestamp,interval), and is answered as "last timestamp,ratio".
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.AnalysisStatus;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.AnalyzeData;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.AvailableData;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.HitoeSdkEAI;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.HitoeSdkEAICommon;
import jp.ne.jalraro.smt.dev.hitoetransmitter.eai.HitoeSdkEAIConfigItem;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common.HitoeSdkCommon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** libHitoeSdkEAI: analyses (E...) and their status. */
@Implements(value = HitoeSdkEAI.class, isInAndroidSdk = false)
public class ShadowHitoeSdkEAI {

    /** Time the analysis takes before its result is reported (ms). */
    static final long ANALYSIS_MS = 200;

    private static final Map<String, AnalysisStatus> ANALYSES = new LinkedHashMap<String, AnalysisStatus>();
    private static int lastId = 0;

    @RealObject
    private HitoeSdkEAI eai;

    public static synchronized void reset() {
        ANALYSES.clear();
        lastId = 0;
    }

    @Implementation
    protected void initExtensionModuleJni() {
    }

    @Implementation
    protected int getAvalableDataJni(List<AvailableData> datas) {
        AvailableData stress = new AvailableData();
        stress.setDataKey(HitoeSdkCommon.DATA_KEY_STRESS);
        datas.add(stress);
        return HitoeSdkEAICommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected int analyzeJni(List<HitoeSdkEAIConfigItem> configs, List<String> dataKey, List<AnalyzeData> data,
            String[] connectionId) {
        if (dataKey.size() != 1 || !HitoeSdkCommon.DATA_KEY_STRESS.equals(dataKey.get(0))) {
            return HitoeSdkEAICommon.RES_ID_INVALID_ARG;
        }
        if (data.size() < 2) {
            return HitoeSdkEAICommon.RES_ID_INSUFFICIENT_ARG;
        }
        AnalysisStatus status = new AnalysisStatus();
        synchronized (ShadowHitoeSdkEAI.class) {
            connectionId[0] = HitoeSdkCommon.ID_PREFIX_EXT + (++lastId);
            status.setConnectionId(connectionId[0]);
            status.setDataKey(dataKey.get(0));
            status.setResult(HitoeSdkEAICommon.RES_ID_CONTINUE);
            status.setComment("analyzing");
            ANALYSES.put(connectionId[0], status);
        }
        String id = connectionId[0];
        List<long[]> rri = new ArrayList<long[]>();
        for (AnalyzeData item : data) {
            rri.add(new long[] {item.getTimestamp(), Math.round(item.getData(0))});
        }
        Thread engine = new Thread(() -> {
            ReflectionHelpers.callInstanceMethod(eai, "onConnectionCreated", ClassParameter.from(String.class, id));
            try {
                Thread.sleep(ANALYSIS_MS);
            } catch (InterruptedException e) {
                return;
            }
            double[][] psd = HeartRateAnalysis.spectrum(
                    HeartRateAnalysis.interpolate(rri, HeartRateAnalysis.sampleTimes(rri)));
            double ratio = HeartRateAnalysis.bandPower(psd, 0.04, 0.15) / HeartRateAnalysis.bandPower(psd, 0.15, 0.4);
            String result = rri.get(rri.size() - 1)[0] + "," + String.format("%.2f", ratio);
            ReflectionHelpers.callInstanceMethod(eai, "onExtensionAnalysisdFinished",
                    ClassParameter.from(int.class, HitoeSdkEAICommon.RES_ID_SUCCESS), ClassParameter.from(String.class, id),
                    ClassParameter.from(String.class, HitoeSdkCommon.DATA_KEY_STRESS), ClassParameter.from(String.class, result));
        });
        engine.start();
        return HitoeSdkEAICommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected int getStatusJni(String connectionId, List<AnalysisStatus> statusList) {
        synchronized (ShadowHitoeSdkEAI.class) {
            for (AnalysisStatus status : ANALYSES.values()) {
                if (connectionId.isEmpty() || connectionId.equals(status.getConnectionId())) {
                    statusList.add(status);
                }
            }
        }
        return HitoeSdkEAICommon.RES_ID_SUCCESS;
    }

    @Implementation
    protected void analyzeFiniched(String connectionId) {
        synchronized (ShadowHitoeSdkEAI.class) {
            AnalysisStatus status = ANALYSES.get(connectionId);
            if (status != null) {
                status.setResult(HitoeSdkEAICommon.RES_ID_SUCCESS);
                status.setComment("finished");
            }
        }
    }
}
