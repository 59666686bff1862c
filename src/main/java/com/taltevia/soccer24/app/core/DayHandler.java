package com.taltevia.soccer24.app.core;

import android.text.TextUtils;
import android.util.Log;

import com.taltevia.soccer24.app.social.Comment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A Utility Class used to work with Date Objects.
 * 
 */
public class DayHandler {

	/**
	 * Formats the date in the given string into a day with Strings such as,
	 * "Today","Yesterday","Tomorrow" for those days and "dd MMMM" for any
	 * other day.
	 * 
	 * @param dateString
	 *            String with the date to format.
	 * @return day String of the format from above.
	 */
	public static String getDay(String dateString) {
		// The output format is fixed to English, so month names in "dd MMMM" never follow the
		// device language.
		DateFormat outputFormat = new SimpleDateFormat("dd MMMM",
				Locale.ENGLISH);
		// getDate returns null when the string does not parse, and formatting a null Date throws,
		// so dateString must match "yyyy-MM-dd HH:mm:ss".
		Date date = getDate(dateString);
		String outputText = outputFormat.format(date);

		// The day checks run in order Today, Yesterday, Tomorrow, and each one compares only the
		// calendar day, not the time.
		if (sameDates(new Date(), date)) {
			return "Today";
		} else if (sameDates(getYesterdayDate(), date)) {
			return "Yesterday";
		} else if (sameDates(getTomorrowDate(), date)) {
			return "Tomorrow";
		}
		return outputText;
	}

	/**
	 * Formats the date of the given Comment into a day with Strings such as,
	 * "Today","Yesterday","Tomorrow" for those days and "dd MMMM" for any
	 * other day.
	 * 
	 * @param comment
	 *            Comment whose date is formatted.
	 * @return day String of the format from above.
	 */
	public static String getDay(Comment comment) {
		DateFormat outputFormat = new SimpleDateFormat("dd MMMM",
				Locale.ENGLISH);
		// Same rules as getDay(String); the comment's date string must use the UTC "yyyy-MM-dd
		// HH:mm:ss" format, or formatting fails on a null Date.
		String dateString = comment.getDateString();
		Date date = getDate(dateString);
		String outputText = outputFormat.format(date);

		if (sameDates(new Date(), date)) {
			return "Today";
		} else if (sameDates(getYesterdayDate(), date)) {
			return "Yesterday";
		} else if (sameDates(getTomorrowDate(), date)) {
			return "Tomorrow";
		}
		return outputText;
	}

	/**
	 * Returns a Date from a String with the date in it.
	 * 
	 * @param dateString
	 *            Contains the string of the date to be returned as a Date.
	 * @return Date object created from the date in the given string.
	 */
	public static Date getDate(String dateString) {
		Date date = null;
		// Input strings are read as UTC, matching what getDateString writes, so a stored value
		// parses back to the same instant.
		TimeZone UTC = TimeZone.getTimeZone("UTC");
		DateFormat inputf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		inputf1.setTimeZone(UTC);
		try {
			date = inputf1.parse(dateString);
		} catch (Exception e) {
			// Parse errors are only logged, and the method then returns null, so callers must
			// handle a null result.
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Returns a String with the date of now, with "yyyy-MM-dd HH:mm:ss" format,
	 * and UTC TimeZone.
	 * 
	 * @return String with the date of now
	 */
	public static String getDateString() {
		Date date = new Date();
		TimeZone UTC = TimeZone.getTimeZone("UTC");
		DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		outputFormat.setTimeZone(UTC);
		return outputFormat.format(date);
	}

	/**
	 * Compares if two Dates refer to the same Date.
	 * 
	 * @param date1
	 *            First date to compare
	 * @param date2
	 *            Second date to compare
	 * @return True if they are the same date, else false
	 */
	public static boolean sameDates(Date date1, Date date2) {
		boolean result = false;
		if (date1 != null && date2 != null) {
			// Both dates are formatted in the device time zone, so a UTC date near midnight can
			// land on a different day than it has in UTC.
			SimpleDateFormat duplicateDateFormat = new SimpleDateFormat(
					"yyyyMMdd");
			result = TextUtils.equals(duplicateDateFormat.format(date1),
					duplicateDateFormat.format(date2));
		}
		return result;
	}

	/**
	 * Returns a Date object referring to the yesterday's date of the current
	 * phone.
	 * 
	 * @return Yesterday Date
	 */
	public static Date getYesterdayDate() {
		Date yesterday = null;
		// Formatting and then parsing again only trims milliseconds; the time of day is kept,
		// which sameDates ignores anyway.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		try {
			yesterday = dateFormat.parse(dateFormat.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yesterday;
	}

	/**
	 * Returns a Date object referring to the tomorrow's date of the current
	 * phone.
	 * 
	 * @return Tomorrow Date
	 */
	public static Date getTomorrowDate() {
		Date tomorrow = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// Calendar.add moves across month and year ends, for example 31 Dec becomes 1 Jan of the
		// next year.
		cal.add(Calendar.DATE, 1);
		try {
			tomorrow = dateFormat.parse(dateFormat.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tomorrow;
	}

	/**
	 * Returns a "yyyy-MM-dd HH:mm:ss" UTC formatted String from a Atom
	 * pubdate String.
	 * 
	 * @param pubdate
	 *            String with date from the pubdate of a ATOM feed
	 * @return formatted date, or null if pubdate could not be parsed
	 */
	public static String getDateStringFromAtom(String pubdate) {
		String formatedDate = null;
		// A null from getDateFromATOM is passed on as a null result; an empty pubdate is handled
		// there, but a null pubdate throws on isEmpty.
		Date date = getDateFromATOM(pubdate);
		if (date != null) {
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			DateFormat outputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			outputFormat.setTimeZone(UTC);
			formatedDate = outputFormat.format(date);
			Log.v("Formated Date", formatedDate);
		}
		return formatedDate;
	}

	/**
	 * Returns a "yyyy-MM-dd HH:mm:ss" UTC formatted String from a RSS
	 * pubdate String.
	 * 
	 * @param pubdate
	 *            String with date from the pubdate of a RSS feed
	 * @return formatted date, or null if pubdate could not be parsed
	 */
	public static String getDateString(String pubdate) {
		String formatedDate = null;
		Date date = getDateFromRSS(pubdate);
		if (date != null) {
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			DateFormat outputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			outputFormat.setTimeZone(UTC);
			formatedDate = outputFormat.format(date);
			Log.v("Formated Date", formatedDate);
		}
		return formatedDate;
	}

	/**
	 * Returns a String formatted date from a Date object, with the
	 * "yyyy-MM-dd HH:mm:ss" format.
	 * 
	 * @param date
	 *            Date object to be turned into a formatted date
	 * @return String containing the formatted date
	 */
	public static String getDateString(Date date) {
		String formatedDate = null;
		if (date != null) {
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			DateFormat outputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			outputFormat.setTimeZone(UTC);
			formatedDate = outputFormat.format(date);
			Log.v("Formated Date", formatedDate);
		}
		return formatedDate;
	}

	/**
	 * Returns a Date from a RSS pubdate String.
	 * 
	 * @param pubdate
	 *            String with date from the pubdate of a RSS feed
	 * @return Date referring to the one in pubdate
	 */
	public static Date getDateFromRSS(String pubdate) {
		Date date = null;
		// An empty pubdate skips parsing and gives null; a null pubdate throws
		// NullPointerException.
		if (!pubdate.isEmpty()) {
			Log.v("Unformated Date", pubdate);
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			DateFormat inputf1 = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
			inputf1.setTimeZone(UTC);
			try {
				date = inputf1.parse(pubdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * Returns a Date from a Atom pubdate String.
	 * 
	 * @param pubdate
	 *            String with date from the pubdate of a ATOM feed
	 * @return Date referring to the one in pubdate
	 */
	public static Date getDateFromATOM(String pubdate) {

		Date date = null;
		if (!pubdate.isEmpty()) {

			Log.v("Unformated Date", pubdate);
			TimeZone UTC = TimeZone.getTimeZone("UTC");
			DateFormat inputf1 = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSz");
			inputf1.setTimeZone(UTC);
			try {
				date = inputf1.parse(pubdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
}
