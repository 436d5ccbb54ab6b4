package com.solretra.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
	/**
	 * Shared formatter for epoch milliseconds in yyyy-MM-dd HH:mm:ss form.
	 */
	private static final SimpleDateFormat stdTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	
    /**
     * format a string that represent dates  to simple display
     */
    public static String formatDate(String date) {
    	// Expects date as yyyy-MM-dd HH:mm:ss, at least 16 chars. Returns HH:mm when its y/m/d
    	// parts match today's, MM-dd within the current year, otherwise yyyy-MM-dd. The month and
    	// day are padded to two digits to match the MM and dd text cut from date.
    	String[] localDate = CollectionUtils.convertIntArrayToStringArray(getDate());
    	localDate[1] = padZeroIfNeeded(Integer.valueOf(localDate[1]));
    	localDate[2] = padZeroIfNeeded(Integer.valueOf(localDate[2]));
    	
    	String serverTime;
    	String[] serverDate = getYmdFromString(date);
    	serverTime = getHmFromString(date);
    	
    	if(!CollectionUtils.isTwoStringArraySame(localDate, serverDate)) {
    		if(localDate[0].equals(serverDate[0])) {  //in this year
    			serverTime = serverDate[1] + "-" + serverDate[2];
    		} else {
    			serverTime = serverDate[0] + "-" + serverDate[1] + "-" + serverDate[2]; 
    		}
    	} 
    	
    	return serverTime;
    }
    
    public static int[] getDate(){
    	Calendar c = Calendar.getInstance();
        int year    = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 1 here.
        int month   = c.get(Calendar.MONTH) + 1;
        int day     = c.get(Calendar.DAY_OF_MONTH);
        
        return new int[] {year, month, day};
    }
    
    /**
     * Pads single digits only: 7 gives "07", 12 stays "12".
     */
    public static String padZeroIfNeeded(int monthOrDay) {
    	return monthOrDay < 10 ? "0" + monthOrDay : monthOrDay + "";
    }

	/**
	 * Fixed offsets assume yyyy-MM-dd at the start; a shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String[] getYmdFromString(String date) {
    	String year = date.substring(0, 4);  //yyyy
    	String month = date.substring(5, 7); //MM
    	String day = date.substring(8, 10);  //dd
    	return new String[]{year, month, day};
    }
	
	public static String getHmsFromString(String date) {
    	return date.substring(11, 19);  //HH:mm:ss
    }
	
	public static String getHmFromString(String date) {
    	return date.substring(11, 16);  //HH:mm
	}
	
	public static String formatTime(long timeStamp) {
		// The long is boxed; DateFormat.format takes a Number as epoch milliseconds.
		return stdTimeFormatter.format(timeStamp);
	}
	
	public static String getDateText(int year, int month, int day) {
		return year + "-" + padZeroIfNeeded(month) + "-" + padZeroIfNeeded(day);
	}
	
	public static void setDateText(TextView dateText) {
		int[] date = getDate();
		// getDate already returns a 1-based month
		dateText.setText(getDateText(date[0], date[1], date[2]));
	}
	
}
