package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * リコメンド情報設定リクエストクエリクラス
 * 
 */
public class CurationRecommendRequestParam extends CurationSearchRequestParam {

}
