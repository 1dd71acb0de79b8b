package jp.ne.jalraro.smt.dev.webcuration.param;

/**
 * ジャンル情報検索（認証用）リクエストクエリクラス
 * 
 */
public class CurationGenreAuthenticatedRequestParam extends CurationGenreRequestParam {

}
