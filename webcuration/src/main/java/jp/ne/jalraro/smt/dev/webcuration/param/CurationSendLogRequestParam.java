/*
 * Builds the JSON body for sending usage logs: callers set a list of CurationLogData with
 * setLogList, then call makeJson, which turns each entry into a map, wraps the maps with their
 * count, and serializes the result with Jackson.
 */
package jp.ne.jalraro.smt.dev.webcuration.param;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.webcuration.common.DateConvert;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;

/**
 * WEBキュレーションAPIログ送信パラメータ
 * 
 */
public class CurationSendLogRequestParam extends RequestParamBase {
	/**
	 * ログリスト
	 */
	private List<CurationLogData> logList = null;

	/**
	 * 部分ログリストの取得
	 * 
	 * @return logList
	 */
	public List<CurationLogData> getLogList() {
		return logList;
	}

	/**
	 * 部分ログリストを設定する
	 * 
	 * @param logList 入力値
	 */
	public void setLogList(List<CurationLogData> logList) {
		this.logList = logList;
	}

	/**
	 * WEBキュレーションAPIログ送信パラメータ設定値からjsonリクエストボディ生成
	 * 
	 * @return jsonリクエストボディ
	 * @throws SdkException
	 *             想定外のエラー
	 */
	public String makeJson() throws SdkException {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// A non-null list must be set first, or size() throws NullPointerException; an empty list
		// yields totalResults 0 and an empty log array.
		jsonMap.put("totalResults", this.logList.size());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (CurationLogData log : this.logList) {
			Map<String, Object> logMap = new HashMap<String, Object>();
			// Each entry needs a non-null date, since getDate throws IllegalArgumentException on
			// null.
			logMap.put("date", DateConvert.getDate(log.getDate()));
			// Negative genre IDs and null or empty keywords are left out, while contentId,
			// contentType and url are always written.
			if (log.getGenreId() >= 0) {
				logMap.put("genreId", log.getGenreId());
			}
			String keyword = log.getKeyword();
			if ((keyword != null) && (!keyword.equals(""))) {
				logMap.put("keyword", keyword);
			}
			logMap.put("contentId", log.getContentId());
			logMap.put("contentType", log.getContentType());
			logMap.put("url", log.getUrl());
			list.add(logMap);
		}
		jsonMap.put("log", list);
		String logJson = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			// HashMap keeps no key order, so key order in the JSON can vary; every serialization
			// failure becomes SdkException with ERROR_CODE_03.
			logJson = mapper.writeValueAsString(jsonMap);
		} catch (JsonGenerationException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		} catch (JsonMappingException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		} catch (IOException e) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ErrorDef.ERROR_MSG_SDK_FAIL, e);
		}
		return logJson;
	}
}
