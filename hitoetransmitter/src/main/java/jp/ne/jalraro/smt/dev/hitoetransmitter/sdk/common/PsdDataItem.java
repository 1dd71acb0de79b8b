/*
 * Holds one frequency and power pair, fixed at construction.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

/**
 * パワースペクトル密度の1件(周波数とパワー)を保持するクラス。
 */
public class PsdDataItem {
    private double frequency = 0.0;
    private double power = 0.0;
    public PsdDataItem(double frequency, double power) {
        this.frequency = frequency;
        this.power = power;
    }
    public double getFrequency() {
        return frequency;
    }
    public double getPower() {
        return power;
    }
    /**
     * Both values use Java's default double formatting, so a frequency of 2 prints as "2.0" and
     * the line reads like "2.0,50.0".
     */
    @Override
    public String toString() {
        // e.g. "0.1,123.4"
        return frequency + "," + power;
    }
}
