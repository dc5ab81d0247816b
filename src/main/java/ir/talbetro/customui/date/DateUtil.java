/*
 * Parses timestamp strings and turns epoch milliseconds into a clock time plus a date from
 * CalendarTool, using the device's default time zone and locale.
 */
package ir.talbetro.customui.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{

	public static Date getDate(String strDate) throws ParseException
	{
		// The pattern has no zone part, so the text is read as local time; text that doesn't
		// match, e.g. "2020-01-05 10:00:00" without the 'T', throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return format.parse(strDate);
	}

    public static String getPersianDateFromMillis(long dateTime){
        CalendarTool calendarTool = new CalendarTool();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);

        // Calendar.MONTH counts from 0, so adding 1 passes January as 1 and December as 12.
        calendarTool.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        // Fields are not zero-padded, so 9:05:03 prints as "9:5:3", followed by " | " and
        // CalendarTool's date.
        return "" + calendar.get(Calendar.HOUR_OF_DAY)
                + ":" + calendar.get(Calendar.MINUTE)
                + ":" + calendar.get(Calendar.SECOND)
                + " | " + calendarTool.getIranianDate();

    }

    public static String getReformatPersianDate(String date){
        return date.replace("-","/");
    }

}
