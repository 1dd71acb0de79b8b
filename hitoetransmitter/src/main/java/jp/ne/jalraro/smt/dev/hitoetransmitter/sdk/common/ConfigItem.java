/*
 * Holds one key and value pair of a parameter setting, fixed at construction and read only through
 * the two getters.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sdk.common;

/**
 * parameter_settings の1行 (key=value) を保持するクラス。
 */
public class ConfigItem {
    private String key = "";
    private String value = "";
    public ConfigItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public String getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }
}
