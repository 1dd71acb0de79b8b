package jp.ne.jalraro.smt.dev.environmentsensor.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 環境センサー最新観測データのレスポンス用データクラス。<br>
 * 最新の観測データは、EnvironmentResultData と同じ environment_data のリストで返される。
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnvironmentRecentResultData extends EnvironmentResultData {
}
