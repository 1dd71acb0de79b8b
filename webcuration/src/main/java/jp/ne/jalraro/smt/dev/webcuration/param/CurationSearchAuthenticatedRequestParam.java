package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * 記事コンテンツ検索（認証用）リクエストクエリクラス
 * 
 */
public class CurationSearchAuthenticatedRequestParam extends CurationSearchRequestParam {

}
