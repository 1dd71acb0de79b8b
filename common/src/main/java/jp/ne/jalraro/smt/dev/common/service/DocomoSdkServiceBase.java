package jp.ne.jalraro.smt.dev.common.service;

import jp.ne.jalraro.smt.dev.common.exception.InternalServerException;
import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.http.RestApiClient;
import jp.ne.jalraro.smt.dev.common.http.RestApiClientImpl;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;

/**
 * 各Docomo API共通サービスクラス
 * 
 */
public abstract class DocomoSdkServiceBase {

	/**
	 * REST APIクライアント（実装）クラスを作成する<br>
	 * 
	 * @return REST APIクライアント（実装）クラス
	 */
	protected RestApiClient createRestApiClient() {
		// Subclasses may override this to supply another client; it is called again for every
		// request.
		return new RestApiClientImpl();
	}

	/**
	 * GET要求を実行する<br>
	 * 
	 * @param request RestApiリクエスト
	 * @return REST APIレスポンス
	 * @throws SdkException Sdk側でエラー発生した場合にスローされる
	 * @throws InternalServerException API側でエラー発生した場合にスローされる
	 */
	protected RestApiResponse get(RestApiRequest request)
			throws SdkException, InternalServerException {

		// A new client is created per call, so no client state carries over between requests.
		// request must not be null.
		RestApiClient client = createRestApiClient();

		// GET sends the header only; any body set on the request is ignored.
		return client.requestGetApi(request.getRequestHeader());
	}

	/**
	 * POST要求を実行する<br>
	 * 
	 * @param request RestApiリクエスト
	 * @return REST APIレスポンス
	 * @throws SdkException Sdk側でエラー発生した場合にスローされる
	 * @throws InternalServerException API側でエラー発生した場合にスローされる
	 */
	protected RestApiResponse post(RestApiRequest request)
			throws SdkException, InternalServerException {

		RestApiClient client = createRestApiClient();

		// POST and PUT send both the header and the body.
		return client
				.requestPostApi(request.getRequestHeader(),
						request.getRequestBody());

	}

	/**
	 * PUT要求を実行する<br>
	 * 
	 * @param request RestApiリクエスト
	 * @return REST APIレスポンス
	 * @throws SdkException Sdk側でエラー発生した場合にスローされる
	 * @throws InternalServerException API側でエラー発生した場合にスローされる
	 */
	protected RestApiResponse put(RestApiRequest request)
			throws SdkException, InternalServerException {

		RestApiClient client = createRestApiClient();

		return client.requestPutApi(request.getRequestHeader(),
				request.getRequestBody());
	}

	/**
	 * DELETE要求を実行する<br>
	 * 
	 * @param request RestApiリクエスト
	 * @return REST APIレスポンス
	 * @throws SdkException Sdk側でエラー発生した場合にスローされる
	 * @throws InternalServerException API側でエラー発生した場合にスローされる
	 */
	protected RestApiResponse delete(RestApiRequest request)
			throws SdkException, InternalServerException {

		RestApiClient client = createRestApiClient();

		// Like GET, DELETE sends the header only.
		return client.requestDeleteApi(request.getRequestHeader());
	}

}
