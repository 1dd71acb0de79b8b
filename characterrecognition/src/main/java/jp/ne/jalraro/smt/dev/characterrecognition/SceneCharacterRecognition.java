/*
 * Drives the job-based scene flow against the /scene endpoint: recognize submits an image and
 * returns job status, getResult fetches line-style result data for a job ID, and delete removes
 * the job. Each call validates its parameter, then stores its target in the url field, which
 * getUrl passes to the shared request builder. The field must therefore be set before execute, and
 * it keeps the last call's URL. SdkException and ServerException pass through unchanged, and other
 * exceptions are wrapped with ERROR_CODE_03.
 */
package jp.ne.jalraro.smt.dev.characterrecognition;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Method;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionStatusData;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionJobInfoRequestParam;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;

/**
 * 文字認識機能 Scene API の実行クラスです。
 *
 */
public class SceneCharacterRecognition extends CharacterRecognitionBase {
	/**
	 * 下位通信層よりgetUrl経由で使用されるURL。
	 */
	private String url = "";
	/**
	 * Gatewayに対するエンドポイント
	 */
	private static final String GWURL = REQ_DOMAIN + "/scene";
	/**
	 * コンストラクタ。
	 */
	public SceneCharacterRecognition() {

	}
	/**
	 * 文字認識ＡＰＩ用エンドポイントを取得します。
	 * @return 文字認識ＡＰＩ用エンドポイント
	 */
	@Override
	protected String getUrl() {
		// Returns the URL stored by the last public call; this is the empty string until one runs.
		return url;
	}

	/**
	 * 文字認識を行います。
	 *
	 * @param param CharacterRecognitionRequestParam
	 *			リクエストパラメータ。CharacterRecognitionRequestParam参照。
	 * @return 認識ステータスデータ
	 * @throws SdkException
	 *			呼び出し側の問題（パラメータなど）で発生する例外
	 * @throws ServerException
	 *			サーバ側の問題（サーバエラーなど）で発生する例外
	 */

    public CharacterRecognitionStatusData recognize(CharacterRecognitionRequestParam param)
    												throws SdkException, ServerException {
    	if (param == null) {
    		throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
    	}

    	// パラメータチェック
    	paramCheck(param);

    	try {
    		// Must precede execute, since createRequest reads the endpoint through getUrl.
    		url = GWURL;
    		param.setMethod(Method.POST);
    		return convertResponseToRecognizeStatus(execute(param));
    	} catch (SdkException sdke) {
    		// パラメータ関係
    		throw sdke;
    	} catch (ServerException svre) {
    		// サーバーエラー
    		throw svre;
    	} catch (Exception e) {
    		// Wraps unexpected runtime errors as SDK failures, with the simple class name and
    		// message joined by a space.
    		throw new SdkException(ErrorDef.ERROR_CODE_03, e.getClass().getSimpleName() + " " + e.getMessage(), e);
    	}
    }

    /**
	 * 文字認識ジョブを削除します。
	 *
	 * @param param CharacterRecognitionJobInfoRequestParam
	 *			リクエストパラメータ。CharacterRecognitionJobInfoRequestParam参照。
	 * @return 認識ステータスデータ
	 * @throws SdkException
	 *			呼び出し側の問題（パラメータなど）で発生する例外
	 * @throws ServerException
	 *			サーバ側の問題（サーバエラーなど）で発生する例外
	 */

    public CharacterRecognitionStatusData delete(CharacterRecognitionJobInfoRequestParam param)
    												throws SdkException, ServerException {
    	if (param == null) {
    		throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
    	}

    	// パラメータチェック
    	paramCheck(param);

    	try {
    		// For job ID abc123 this targets GWURL followed by /abc123; paramCheck has already
    		// rejected a null or empty ID.
    		url = GWURL + "/" + param.getJobId();
    		param.setMethod(Method.DELETE);
    		return convertResponseToRecognizeStatus(execute(param));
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

    /**
	 * 文字認識ジョブの結果を取得します。
	 *
	 * @param param CharacterRecognitionJobInfoRequestParam
	 *			リクエストパラメータ。CharacterRecognitionJobInfoRequestParam参照。
	 * @return 認識結果データ
	 * @throws SdkException
	 *			呼び出し側の問題（パラメータなど）で発生する例外
	 * @throws ServerException
	 *			サーバ側の問題（サーバエラーなど）で発生する例外
	 */

    public CharacterRecognitionResultData getResult(CharacterRecognitionJobInfoRequestParam param)
    												throws SdkException, ServerException {
    	if (param == null) {
    		throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
    	}

    	// パラメータチェック
    	paramCheck(param);

    	try {
    		url = GWURL + "/" + param.getJobId();
    		param.setMethod(Method.GET);
    		// GET on the job URL decodes into CharacterRecognitionResultData, the same type
    		// LineCharacterRecognition returns, not the document result type.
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
