/*
 * Part of the stand-ins of the native libraries libHitoeSDK and libHitoeSdkEAI (test doubles, not
 * the vendor's analysis): plain heart-rate variability arithmetic on RR intervals (cleaning,
 * interpolation at a fixed rate, power spectrum by a plain DFT, time-domain figures).
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import java.util.ArrayList;
import java.util.List;

/** RR intervals as (timestamp ms, interval ms) pairs, and what is computed from them. */
final class HeartRateAnalysis {

    /** Interpolation rate of the RR series (Hz). */
    static final double SAMPLING_HZ = 4.0;
    /** Plausible RR intervals (ms): 30 to 200 beats a minute. */
    static final long RR_MIN = 300;
    static final long RR_MAX = 2000;

    private HeartRateAnalysis() {
    }

    /** The intervals within the plausible range. */
    static List<long[]> clean(List<long[]> rri) {
        List<long[]> cleaned = new ArrayList<long[]>();
        for (long[] item : rri) {
            if (item[1] >= RR_MIN && item[1] <= RR_MAX) {
                cleaned.add(item);
            }
        }
        return cleaned;
    }

    /** Times (ms) of the series resampled at SAMPLING_HZ from the first to the last interval. */
    static List<Long> sampleTimes(List<long[]> rri) {
        List<Long> times = new ArrayList<Long>();
        if (rri.isEmpty()) {
            return times;
        }
        long last = rri.get(rri.size() - 1)[0];
        for (double t = rri.get(0)[0]; t <= last; t += 1000.0 / SAMPLING_HZ) {
            times.add(Math.round(t));
        }
        return times;
    }

    /** The series at each time, linearly interpolated between the intervals around it. */
    static double[] interpolate(List<long[]> rri, List<Long> times) {
        double[] values = new double[times.size()];
        int j = 0;
        for (int i = 0; i < values.length; i++) {
            long t = times.get(i);
            while (j < rri.size() - 2 && rri.get(j + 1)[0] < t) {
                j++;
            }
            long[] a = rri.get(j);
            long[] b = rri.get(Math.min(j + 1, rri.size() - 1));
            values[i] = b[0] == a[0] ? a[1] : a[1] + (double) (b[1] - a[1]) * (t - a[0]) / (b[0] - a[0]);
        }
        return values;
    }

    /** Power of each frequency k * SAMPLING_HZ / n (k = 1 .. n/2) of the series, mean removed. */
    static double[][] spectrum(double[] series) {
        int n = series.length;
        double mean = 0;
        for (double v : series) {
            mean += v / n;
        }
        double[][] psd = new double[n / 2][2];
        for (int k = 1; k <= n / 2; k++) {
            double re = 0;
            double im = 0;
            for (int i = 0; i < n; i++) {
                re += (series[i] - mean) * Math.cos(2 * Math.PI * k * i / n);
                im -= (series[i] - mean) * Math.sin(2 * Math.PI * k * i / n);
            }
            psd[k - 1][0] = k * SAMPLING_HZ / n;
            psd[k - 1][1] = (re * re + im * im) / n;
        }
        return psd;
    }

    /** Total power of the spectrum between the two frequencies (from inclusive, to exclusive). */
    static double bandPower(double[][] psd, double from, double to) {
        double power = 0;
        for (double[] bin : psd) {
            if (bin[0] >= from && bin[0] < to) {
                power += bin[1];
            }
        }
        return power;
    }

    /** Mean heart rate (bpm), SDNN (ms, sample deviation) and NN50 of the intervals. */
    static double[] timeDomain(List<long[]> rri) {
        double mean = 0;
        for (long[] item : rri) {
            mean += (double) item[1] / rri.size();
        }
        double squares = 0;
        int nn50 = 0;
        for (int i = 0; i < rri.size(); i++) {
            squares += Math.pow(rri.get(i)[1] - mean, 2);
            if (i > 0 && Math.abs(rri.get(i)[1] - rri.get(i - 1)[1]) > 50) {
                nn50++;
            }
        }
        double sdnn = rri.size() > 1 ? Math.sqrt(squares / (rri.size() - 1)) : 0;
        return new double[] {60000.0 / mean, sdnn, nn50};
    }
}
