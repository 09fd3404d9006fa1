/*
 * Converts between Calendar objects and fixed-layout date strings, checks whether a string has the
 * year-month-day hour:minute:second layout, and shifts a Calendar by field amounts. Parsing
 * returns null instead of throwing on empty, short or non-numeric text. Each formatting method
 * builds its own SimpleDateFormat per call, so no formatter is shared, and each uses the default
 * time zone that DateFormat.getInstance() carries.
 */
package jp.co.quarenia.android.baasatrakuza.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 カレンダー判定に関する汎用関数を格納しているクラスです。
 */
public class CalendarUtil {

	private CalendarUtil() {

	}
	

	/**
	 日付文字列にしたがってカレンダーを生成します。
	 @param dateText 日付文字列。yyyyMMdd, yyyy-MM-dd, yyyy-MM-dd HH:mm, yyyy-MM-dd HH:mm:ss形式
	 @return カレンダー 失敗時はnull
	 */
	public static Calendar getCalendar(String dateText) {
		if (StringUtil.isEmpty(dateText)) return null;

		try {
			if (dateText.length() < 4) return null;
			// Exactly eight characters is read as digits with no separators; any other length of
			// at least four uses the dashed, fixed-position layout below.
			if (dateText.length() == 8) {
				// yyyyMMddの場合は、先に特殊対応
				Calendar cal = Calendar.getInstance();
				cal.set(
					Integer.parseInt(dateText.substring(0, 4)),
					Integer.parseInt(dateText.substring(4, 6)) - 1,
					Integer.parseInt(dateText.substring(6, 8)),
					0,
					0,
					0
				);
				// set() leaves the milliseconds of the current time in place, so they are zeroed
				// to make equal texts give equal Calendars.
				cal.set(Calendar.MILLISECOND, 0);
				return cal;
			}
			
			// Defaults fill the fields the text is too short to hold: a 16-character yyyy-MM-dd
			// HH:mm text parses year through minute and keeps seconds at 0, while a 5- or
			// 6-character text sets only the year, giving the first of January at midnight.
			int year = 1970;
			int month = 0;
			int day = 1;
			int hour = 0;
			int minute = 0;
			int second = 0;
			
			if (dateText.length() >= 4) year = Integer.parseInt(dateText.substring(0, 4));
			if (dateText.length() >= 7) month = Integer.parseInt(dateText.substring(5, 7)) - 1;
			if (dateText.length() >= 10) day = Integer.parseInt(dateText.substring(8, 10));
			if (dateText.length() >= 13) hour = Integer.parseInt(dateText.substring(11, 13));
			if (dateText.length() >= 16) minute = Integer.parseInt(dateText.substring(14, 16));
			if (dateText.length() >= 19) second = Integer.parseInt(dateText.substring(17, 19));
			
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, hour, minute, second);
			cal.set(Calendar.MILLISECOND, 0);
			return cal;
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
	
	
	/**
	 カレンダーから日付文字列を生成します。
	 @param cal 値を取得するカレンダー
	 @return 日付文字列。yyyy-MM-dd形式
	 */
	public static String getDateText(Calendar cal) {
		if (cal == null) return null;
		SimpleDateFormat sf = (SimpleDateFormat) DateFormat.getInstance();
		sf.applyPattern("yyyy-MM-dd");
		return sf.format(cal.getTime());
	}
	
	
	/**
	 指定したカレンダーから指定した時間後のカレンダーを生成します。
	 @param currentCal 基準のカレンダー
	 @param year 年
	 @param month 月
	 @param day 日
	 @param hour 時
	 @param minute 分
	 @param second 秒
	 @return 加算したカレンダー
	 */
	public static Calendar getFutureCalendar(Calendar currentCal, int year, int month, int day, int hour, int minute, int second) {
		// Shifts the passed Calendar in place and returns that same instance, so a caller needing
		// the original must copy it first. Fields are added smallest first: January 30 plus one
		// day and one month becomes January 31, then add() clamps it to the last day of February.
		if (currentCal == null) return currentCal;
		currentCal.add(Calendar.SECOND, second);
		currentCal.add(Calendar.MINUTE, minute);
		currentCal.add(Calendar.HOUR_OF_DAY, hour);
		currentCal.add(Calendar.DATE, day);
		currentCal.add(Calendar.MONTH, month);
		currentCal.add(Calendar.YEAR, year);
		return currentCal;
	}
	
	
	/**
	 カレンダーから日付文字列を生成します。
	 @param cal 値を取得するカレンダー
	 @return 日付文字列。yyyy-MM-dd HH:mm形式
	 */
	public static String getMinuteText(Calendar cal) {
		if (cal == null) return null;
		SimpleDateFormat sf = (SimpleDateFormat) DateFormat.getInstance();
		sf.applyPattern("yyyy-MM-dd HH:mm");
		return sf.format(cal.getTime());
	}

	
	/**
	 カレンダーから日付文字列を生成します。
	 @param cal 値を取得するカレンダー
	 @return 日付文字列。yyyy-MM-dd HH:mm:ss形式
	 */
	public static String getSecondText(Calendar cal) {
		if (cal == null) return null;
		SimpleDateFormat sf = (SimpleDateFormat) DateFormat.getInstance();
		sf.applyPattern("yyyy-MM-dd HH:mm:ss");
		return sf.format(cal.getTime());
	}
	
	
	/**
	 渡された日付の文字列が日付文字列かどうかを判定します。
	 @param dateText 日付文字列。yyyy-MM-dd HH:mm:ss形式
	 @return 日付文字列ならtrue。それ以外はfalse
	 */
	public static boolean isSecondText(String dateText) {
		if (StringUtil.isEmpty(dateText)) return false;

		try {
			// Only the first 19 characters are checked, so trailing text is accepted; digits are
			// not range-checked, so a month of 99 passes.
			if (dateText.length() < 19) return false;
			
			String digitStrings = dateText.substring(0, 4);
			for (int i = 0; i < 4; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
			if (dateText.charAt(4) != '-') return false;
			digitStrings = dateText.substring(5, 7);
			for (int i = 0; i < 2; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
			if (dateText.charAt(7) != '-') return false;
			digitStrings = dateText.substring(8, 10);
			for (int i = 0; i < 2; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
			if (dateText.charAt(10) != ' ') return false;
			digitStrings = dateText.substring(11, 13);
			for (int i = 0; i < 2; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
			if (dateText.charAt(13) != ':') return false;
			digitStrings = dateText.substring(14, 16);
			for (int i = 0; i < 2; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
			if (dateText.charAt(16) != ':') return false;
			digitStrings = dateText.substring(17, 19);
			for (int i = 0; i < 2; i++) {
				if (Character.isDigit(digitStrings.charAt(i)) == false) return false;
			}
			
		} catch (NumberFormatException e) {
			return false;
		}

		
		return true;
	}


}
