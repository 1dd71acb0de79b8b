/*
 * Runs a single synchronous line-recognition call: recognize validates the image parameter, marks
 * it as POST, sends it to the fixed /line endpoint, and decodes the reply as
 * CharacterRecognitionResultData. There is no job handling. SDK and server exceptions pass
 * through, and any other exception becomes an SDK failure with ERROR_CODE_03.
 */
package jp.ne.jalraro.smt.dev.characterrecognition;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Method;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;

/**
 * 文字認識機能 Line API の実行クラスです。
 *
 */
public class LineCharacterRecognition extends CharacterRecognitionBase {
	/**
	 * 文字認識ＡＰＩ用エンドポイント。
	 */
	private static final String URL = REQ_DOMAIN + "/line";

	/**
	 * コンストラクタ。
	 */
	public LineCharacterRecognition() {

	}
	/**
	 * 文字認識ＡＰＩ用エンドポイントを取得します。
	 * @return 文字認識ＡＰＩ用エンドポイント
	 */
	@Override
	protected String getUrl() {
		// A constant endpoint, so no per-call state is needed before execute.
		return URL;
	}

	/**
	 * 文字認識を行います。
	 *
	 * @param param CharacterRecognitionRequestParam
	 *			リクエストパラメータ。CharacterRecognitionRequestParam参照。
	 * @return 認識結果データ
	 * @throws SdkException
	 *			呼び出し側の問題（パラメータなど）で発生する例外
	 * @throws ServerException
	 *			サーバ側の問題（サーバエラーなど）で発生する例外
	 */

    public CharacterRecognitionResultData recognize(CharacterRecognitionRequestParam param)
    												throws SdkException, ServerException {
    	if (param == null) {
    		throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
    	}

    	// パラメータチェック
    	paramCheck(param);
    	try {
    		// Overwrites any method left on param, because execute uses it to attach the multipart
    		// body.
    		param.setMethod(Method.POST);
    		return convertResponseToRecognizeResult(execute(param));
    	} catch (SdkException sdke) {
    		// パラメータ関係
    		throw sdke;
    	} catch (ServerException svre) {
    		// サーバーエラー
    		throw svre;
    	} catch (Exception e) {
    		throw new SdkException(ErrorDef.ERROR_CODE_03, e.getClass().getSimpleName() + " " + e.getMessage(), e);
    	}
    }
}
