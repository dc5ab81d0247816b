/*
 * Both setters turn a date into one Julian day number in julianDay, and julianDayToIranian then
 * caches the Iranian fields from it. The Gregorian getters recompute from julianDay on every call.
 * Any change to julianDay must be followed by julianDayToIranian, as nextDay does. Iranian year
 * starts are counted in days and leap years from 1 Farvardin 1400.
 */
package ir.talbetro.customui.date;

import java.util.Calendar;

/**
 * Gregorian to Iranian (Jalali) date converter. A date is held as its Julian day number, from
 * which the Iranian fields are worked out. Iranian leap years follow the 33-year arithmetic rule,
 * which matches the official calendar for the years 1178 to 1633. Months 1 to 6 have 31 days,
 * 7 to 11 have 30, and month 12 has 29, or 30 in a leap year.
 */
public class CalendarTool {

    private static final String[] IRANIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * Index 0 is Saturday, the first day of the Iranian week.
     */
    private static final String[] IRANIAN_WEEK_DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه"};

    /**
     * Julian day number of 1 Farvardin 1400, which fell on 21 March 2021.
     */
    private static final int FARVARDIN_1_1400 = gregorianToJulianDay(2021, 3, 21);

    private int julianDay;

    private int iranianYear;
    private int iranianMonth;
    private int iranianDay;

    /**
     * Today, by the device's clock and time zone.
     */
    public CalendarTool() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the + 1.
        setGregorianDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A Gregorian date; month is 1 to 12.
     */
    public CalendarTool(int year, int month, int day) {
        setGregorianDate(year, month, day);
    }

    /**
     * month is 1 to 12. For example 2016, 3, 20 gives the Iranian date 1395/1/1.
     */
    public void setGregorianDate(int year, int month, int day) {
        julianDay = gregorianToJulianDay(year, month, day);
        julianDayToIranian();
    }

    /**
     * An Iranian date; month is 1 (Farvardin) to 12 (Esfand). For example 1395, 1, 1 gives the
     * Gregorian date 2016/3/20.
     */
    public void setIranianDate(int year, int month, int day) {
        // Days before the month: 31 for each month up to month 6 (186 in all), then 30 each; month
        // 8 gives 186 + 30 = 216.
        int dayOfYear = month <= 6 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        // day is not range-checked: day 31 of month 7 is re-derived as month 8, day 1.
        julianDay = firstDayOfIranianYear(year) + dayOfYear + day - 1;
        julianDayToIranian();
    }

    public int getGregorianYear() {
        return julianDayToGregorian()[0];
    }

    /**
     * 1 (January) to 12.
     */
    public int getGregorianMonth() {
        return julianDayToGregorian()[1];
    }

    public int getGregorianDay() {
        return julianDayToGregorian()[2];
    }

    /**
     * Moves to the following day, crossing month and year ends.
     */
    public void nextDay() {
        julianDay++;
        julianDayToIranian();
    }

    /**
     * year/month/day without padding, e.g. "1395/1/7".
     */
    public String getIranianDate() {
        return iranianYear + "/" + iranianMonth + "/" + iranianDay;
    }

    public int getIranianYear() {
        return iranianYear;
    }

    /**
     * 1 (Farvardin) to 12 (Esfand).
     */
    public int getIranianMonth() {
        return iranianMonth;
    }

    public int getIranianDay() {
        return iranianDay;
    }

    public String getIranianMonthStr() {
        return IRANIAN_MONTHS[iranianMonth - 1];
    }

    /**
     * Julian day 2459295 (21 March 2021) gives (2459295 + 2) % 7 = 1, Sunday.
     */
    public String getIranianWeekDayStr() {
        // Julian day numbers that leave 5 when divided by 7 are Saturdays.
        return IRANIAN_WEEK_DAYS[(julianDay + 2) % 7];
    }

    private void julianDayToIranian() {
        // A first guess from the mean year length, then corrected to the year whose first day
        // is on or before this day.
        int year = 1400 + (int) Math.floor((julianDay - FARVARDIN_1_1400) / 365.2422);
        // On the anchor day the guess is exactly 1400 and neither loop runs; near a year boundary
        // the guess can be one year off.
        while (julianDay < firstDayOfIranianYear(year))
            year--;
        while (julianDay >= firstDayOfIranianYear(year + 1))
            year++;

        int dayOfYear = julianDay - firstDayOfIranianYear(year);
        iranianYear = year;
        // 186 is 6 x 31. dayOfYear 185 gives month 6, day 31; in a leap year 365 gives 179 / 30 +
        // 7 = 12 and day 179 % 30 + 1 = 30.
        if (dayOfYear < 186) {
            iranianMonth = dayOfYear / 31 + 1;
            iranianDay = dayOfYear % 31 + 1;
        } else {
            dayOfYear -= 186;
            iranianMonth = dayOfYear / 30 + 7;
            iranianDay = dayOfYear % 30 + 1;
        }
    }

    /**
     * {year, month 1 to 12, day} of this day in the Gregorian calendar.
     */
    private int[] julianDayToGregorian() {
        // Undoes gregorianToJulianDay in integer steps: 146097 days are 400 Gregorian years, 1461
        // are four years and 153 are the days of March to July. m counts months from March, so m /
        // 10 is 1 for January and February, which fall in the next calendar year. Day 2459295
        // gives b 68, d 21, e 20 and m 0, so 2021/3/21.
        int a = julianDay + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        return new int[]{100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1};
    }

    /**
     * Julian day number of 1 Farvardin of the given Iranian year.
     */
    private static int firstDayOfIranianYear(int year) {
        // 1399 gives FARVARDIN_1_1400 - 365 + 339 - 340, one day further back because 1399 is a
        // leap year.
        return FARVARDIN_1_1400 + 365 * (year - 1400) + leapYearsBefore(year) - leapYearsBefore(1400);
    }

    /**
     * Number of leap years from year 0 up to, not including, the given year. Every 33 years hold
     * 8 leap years.
     */
    private static int leapYearsBefore(int year) {
        // Leap status depends only on year % 33. 1400 = 42 x 33 + 14 gives 336 plus the leap
        // positions 1, 5, 9 and 13, so 340.
        int count = 8 * (year / 33);
        for (int r = 0; r < year % 33; r++) {
            if (isIranianLeapYear(r))
                count++;
        }
        return count;
    }

    private static boolean isIranianLeapYear(int year) {
        // 25 and 33 share no factor, so each 33-year cycle has exactly 8 leap positions. 1399
        // gives 6, so it is leap; 1400 gives 31, so it is not.
        return (25 * year + 11) % 33 < 8;
    }

    private static int gregorianToJulianDay(int year, int month, int day) {
        // March-based year, so the leap day falls at the end of it.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
