package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * 記事コンテンツ通知情報（認証用）リクエストクエリクラス
 * 
 */
public class CurationContentsAuthenticatedRequestParam extends CurationContentsRequestParam {

}
