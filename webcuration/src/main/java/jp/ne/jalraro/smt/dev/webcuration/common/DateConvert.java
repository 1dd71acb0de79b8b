/*
 * Converts between the API's date strings, in the pattern yyyy-MM-dd'T'HH:mm:ssZ whose Z is an
 * offset such as +0900, and Calendar objects: getCalendar parses into a UTC calendar and getDate
 * formats in the calendar's own zone.
 */
package jp.ne.jalraro.smt.dev.webcuration.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import jp.ne.jalraro.smt.dev.common.exception.SdkException;
import jp.ne.jalraro.smt.dev.webcuration.constants.ErrorDef;

/**
 * API仕様で指定された表記法への変換等の日付処理を行うクラス
 * 
 */
public class DateConvert {
	private static final String TIMEZONE = "UTC";
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * API仕様の日付文字列からカレンダーを生成
	 * 
	 * @param date
	 *            日付文字列(yyyy-MM-dd'T'HH:mm:ssZ)
	 * @return カレンダー
	 * @throws SdkException
	 *             不正なパラメータエラー
	 */
	public static Calendar getCalendar(final String date) throws SdkException {
		if (date == null) {
			throw new IllegalArgumentException("Date is null or empty.");
		}
		try {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE));
			// A fresh formatter per call means no SimpleDateFormat instance is shared; the offset
			// fixes the instant, so 09:00:00+0900 shows as hour 0 in the UTC calendar.
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			calendar.setTime(sdf.parse(date));
			return calendar;
		} catch (ParseException ex) {
			throw new SdkException(ErrorDef.ERROR_CODE_03, ex.getMessage(), ex);
		}
	}

	/**
	 * カレンダーからAPI仕様の日付文字列に変換
	 * 
	 * @param calendar
	 *            カレンダー
	 * @return 日付文字列(yyyy-MM-dd'T'HH:mm:ssZ)
	 */
	public static String getDate(Calendar calendar) {
		if (calendar == null) {
			throw new IllegalArgumentException("Calendar is null.");
		}
		final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		// Formatting in the calendar's zone keeps its fields, so a calendar from getCalendar
		// prints with +0000.
		sdf.setTimeZone(calendar.getTimeZone());
		return sdf.format(calendar.getTime());
	}
}
