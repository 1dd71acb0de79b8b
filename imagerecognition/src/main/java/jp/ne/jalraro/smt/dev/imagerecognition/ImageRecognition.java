/*
 * Sends an image to the recognize endpoint and turns the JSON reply into an
 * ImageRecognitionResultData. request validates the parameters and stores them in _requestParam.
 * It then calls the inherited execute, which calls back into createRequest to build the query
 * string and binary body, so _requestParam must be set before execute runs. The reply body is
 * parsed with Jackson and passed through ConvertDetailData.convert. Local problems surface as
 * SdkException, and malformed or error replies as ServerException.
 */
package jp.ne.jalraro.smt.dev.imagerecognition;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.common.exception.ServerException;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.common.http.RestApiBody;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequest;
import jp.ne.jalraro.smt.dev.common.http.request.RestApiRequestHeader;
import jp.ne.jalraro.smt.dev.common.http.response.RestApiResponse;
import jp.ne.jalraro.smt.dev.imagerecognition.constants.ErrorDef;
import jp.ne.jalraro.smt.dev.imagerecognition.data.ConvertDetailData;
import jp.ne.jalraro.smt.dev.imagerecognition.data.ImageRecognitionResultData;
import jp.ne.jalraro.smt.dev.imagerecognition.param.ImageRecognitionRequestParam;

/**
 * Image recognition API Client クラス
 */
public class ImageRecognition extends ImageRecognitionBase{

	/**
	 * Full endpoint URL, returned by getUrl and read by createRequest through it.
	 */
	private static final String URL = REQ_DOMAIN + "/recognize";
	/**
	 * Parameter names inserted into ERROR_MSG_PARAMETER when recog is missing, or when neither
	 * image bytes nor a file path is given.
	 */
	private static final String ERR_RECOG_DATA = "recog";
	private static final String ERR_IMAGE_DATA = "image data or filepath";

	//リクエストパラメータ
	ImageRecognitionRequestParam _requestParam = null;

	/**
	 * Image recognition API 呼び出し
	 * @param imageRecognitionReqParam 画像認識リクエストパラメータ
	 * @return 画像認識結果
	 * @throws SdkException サーバ、ネットワーク以外の異常が発生した場合
	 * @throws ServerException サーバでエラーが発生した場合
	 */
	public ImageRecognitionResultData request(ImageRecognitionRequestParam imageRecognitionReqParam)
			throws SdkException, ServerException {

		// A null argument fails with an unchecked IllegalArgumentException before the try block,
		// so it is not wrapped into SdkException.
		if(imageRecognitionReqParam == null) {
			throw new IllegalArgumentException(ErrorDef.ERROR_MSG_ILLEGAL_ARG);
		}
		paramCheck(imageRecognitionReqParam);
		// Stored only after validation passes; createRequest, reached through execute, reads this
		// field.
		_requestParam = imageRecognitionReqParam;

		try{
			RestApiResponse response = execute();
			return convertResponseToResult(response);
		}catch(SdkException e1){
			// Both checked types pass through unchanged so their error codes survive; only other
			// exceptions reach the wrapping branch below.
			throw e1;
		}catch(ServerException e2){
			throw e2;
		}catch(Exception e3){
			// Anything else, such as a runtime exception, becomes SdkException with ERROR_CODE_03
			// and a message of class name plus message, e.g. a NullPointerException with no
			// message gives "NullPointerException null".
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					e3.getClass().getSimpleName() + " " + e3.getMessage(), e3);
		}

	}

	/**
	 * リクエストパラメータのチェックを行う。
	 * @param requestParam 画像認識リクエストパラメータ
	 * @throws SdkException	不正なパラメータを検出した場合
	 */
	private void paramCheck(ImageRecognitionRequestParam requestParam) throws SdkException{

		//APIKEYチェック
		if(AuthApiKey.getInstance() == null){
			// Checks run in the order API key, recog, image source, file existence, and the first
			// failure is the one reported.
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, "APIKEY"));
		}

		//画像認識種別チェック
		if(requestParam.getRecog() == null
				|| requestParam.getRecog().equals("")){
			throw new SdkException(ErrorDef.ERROR_CODE_01,
					MessageFormat.format(ErrorDef.ERROR_MSG_PARAMETER, ERR_RECOG_DATA));
		}

		//画像ファイルチェック
		boolean hasImage = ((requestParam.getImageData() != null)
				&& (requestParam.getImageData().length > 0));

		// An empty string counts as no path, just as a zero-length array counts as no image.
		boolean hasFilepath = ((requestParam.getFilePath() != null)
				&& (requestParam.getFilePath().length() > 0));

		//画像データ or パスどちらもない場合
		if(!hasImage && !hasFilepath){
			throw new SdkException(ErrorDef.ERROR_CODE_01, MessageFormat.format(
					ErrorDef.ERROR_MSG_PARAMETER, ERR_IMAGE_DATA));
		}

		//画像ファイルの存在チェック
		if(!hasImage){
			// The path is checked only when no image bytes were given; with both present the bytes
			// are sent and the path is never examined. File.exists is also true for a directory.
			File file=new File(requestParam.getFilePath());
			if(!file.exists()){
				throw new SdkException(ErrorDef.ERROR_CODE_01,ErrorDef.ERROR_MSG_FILE_NOT_FOUND);
			}
		}


	}


	@Override
	protected String getUrl(){
		return URL;
	}


	/**
	 * RestApiRequestオブジェクトの作成
	 */
	@Override
	protected RestApiRequest createRequest() throws SdkException {

		RestApiRequest request = new RestApiRequest();

		//クエリストリング作成
		RestApiRequestHeader header = new RestApiRequestHeader();
		header.setUrl(this.getUrl());

		String queryString ="APIKEY=" + AuthApiKey.getInstance().getAuthApiKey() +
				"&recog=" + _requestParam.getRecog();

		// Zero or a negative count leaves numOfCandidates out of the query; e.g. a count of 3
		// appends "&numOfCandidates=3".
		if(_requestParam.getCandidates() > 0 ){
			queryString += "&numOfCandidates=" + _requestParam.getCandidates();
		}

		header.setQueryString(queryString);
		request.setRequestHeader(header);

		//リクエストボディの設定
		RestApiBody body = new RestApiBody();
		//バイナリデータ
		body.setContentType("application/octet-stream");

		// Image data takes precedence over the file path when both are set; a zero-length array
		// counts as absent, as in paramCheck.
		if(_requestParam.getImageData() != null && _requestParam.getImageData().length > 0){
			//画像データの設定
			body.setBodyData(_requestParam.getImageData());

		}else{
			//画像ファイルの設定
			body.setFilePath(_requestParam.getFilePath());
		}

		request.setRequestBody(body);
		return request;
	}

	/**
	 * レスポンスから画像認識結果を取り出す
	 * @param response レスポンス
	 * @throws SdkException
	 * @throws ServerException
	 */
	protected ImageRecognitionResultData convertResponseToResult(RestApiResponse response)
			throws SdkException, ServerException {

		//レスポンスボディの取り出し
		RestApiBody responseBody = response.getResponseBody();

		//レスポンスデータの変換
		ImageRecognitionResultData resultData = null;
		ObjectMapper mapper = new ObjectMapper();

		try {
			resultData = mapper.readValue(
					responseBody.getBodyString(),
					ImageRecognitionResultData.class);

		}catch(JsonParseException e){
			// Jackson's parse and mapping exceptions both extend IOException, so they must be
			// caught before it; both mean the server sent an unusable body and get ERROR_CODE_07.
			throw new ServerException(
					ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		}catch(JsonMappingException e){
			throw new ServerException(
					ErrorDef.ERROR_CODE_07, ErrorDef.ERROR_MSG_RECV_INVALID, e);
		}catch(IOException e){
			// Any remaining IOException is reported as an SDK failure with ERROR_CODE_03 instead
			// of a server fault.
			throw new SdkException(ErrorDef.ERROR_CODE_03,
					ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}

		//不正なレスポンスデータ
		if(resultData == null){
			// readValue yields null when the body is the JSON literal null, which is also treated
			// as an invalid reply.
			throw new ServerException(ErrorDef.ERROR_CODE_07,
					ErrorDef.ERROR_MSG_RECV_INVALID);
		}

		// The caller receives whatever ConvertDetailData.convert returns for the parsed data.
		return (ConvertDetailData.convert(resultData));
	}

}
