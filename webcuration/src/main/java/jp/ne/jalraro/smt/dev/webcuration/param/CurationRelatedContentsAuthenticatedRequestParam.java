package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * 記事コンテンツ関連情報（認証用）クエリクラス
 * 
 */
public class CurationRelatedContentsAuthenticatedRequestParam extends CurationRelatedContentsRequestParam {

}
