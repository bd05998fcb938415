/*
 * Static date and time helpers built around timestamps in whole seconds: they parse strings into
 * seconds, format seconds back into text, test whether a timestamp falls on today, and turn a
 * timestamp into a weekday code from "1" (Monday) to "7" (Sunday). getWeekCode produces the code
 * that getRecentWeekLabels expects, and that method names days through getWeekdayName.
 * getMonthDays relies on getFirstWeekdayOffset to lay out a Monday-first month grid padded with
 * days of the neighbouring months. Calendar and SimpleDateFormat objects are created fresh in each
 * call with the default time zone and locale, so no state is shared; the duration formatters
 * instead fix Locale.US.
 */
package com.valrira.student.util;

import android.util.Log;

import com.icy.libhttp.token.TokenStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.CalendarDay;

public class DateUtils {
    /**
     * Returns today's 1-based position in the year (1 to 365, or 366 in a leap year), read from a
     * fresh Calendar in the default time zone.
     */
    public static int getDayOfYear() {
        Calendar cal = Calendar.getInstance();
        int day_of_year = cal.get(Calendar.DAY_OF_YEAR);
        Log.e("TAG", "dayOfYear" + day_of_year);
        return day_of_year;
    }

    /**
     * 转换时间
     */
    public static long parseDateTime(String time) {
        // Stays 0 when the string does not parse, so a malformed input yields 0 rather than an
        // exception.
        long timeStamp = 0L;
        // Every field is separated by a dash, year-month-day-hour-minute-second, and the text is
        // read as local time in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        try {
            // getTime is in milliseconds; dividing by 1000 drops the fraction and gives whole
            // seconds, the unit formatTimestamp and isToday take.
            timeStamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 转换日期
     */
    public static long parseDate(String time) {
        // Same 0-on-failure rule as parseDateTime.
        long timeStamp = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // No time fields are parsed, so the result is local midnight at the start of that day,
            // in seconds.
            timeStamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 按指定格式转换日期
     */
    public static long parseDateWithPattern(String time, String pattern) {
        long timeStamp = 0L;
        // The formatter is built before the try, so an invalid pattern's IllegalArgumentException
        // reaches the caller; only a ParseException turns into 0.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            timeStamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    /**
     * 将时间戳(秒)按指定格式转换为字符串
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // The timestamp is in seconds; multiplying by 1000 gives the milliseconds Date needs, and
        // the product is computed in long, so large values do not overflow int.
        return sdf.format(new Date(timestamp * 1000));
    }


    /**
     * Builds the window from local midnight today to local midnight tomorrow from the current
     * clock and checks whether the given seconds timestamp lies inside it.
     */
    public static boolean isToday(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance(); //今天
        today.set(Calendar.YEAR, now.get(Calendar.YEAR));
        today.set(Calendar.MONTH, now.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar tomorrow = Calendar.getInstance();    //明天
        tomorrow.set(Calendar.YEAR, now.get(Calendar.YEAR));
        tomorrow.set(Calendar.MONTH, now.get(Calendar.MONTH));
        // Calendar is lenient by default, so adding 1 on the last day of a month rolls into the
        // 1st of the next month, and on the last day of the year into the next year.
        tomorrow.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        //将时间戳转为Calendar实例
        now.setTimeInMillis(timestamp * 1000);
        // Both comparisons are strict, so a time equal to either bound is not counted as today.
        return now.after(today) && now.before(tomorrow);
    }

    /**
     * Maps a seconds timestamp to its local weekday as "1" for Monday through "7" for Sunday, the
     * code getRecentWeekLabels takes.
     */
    public static String getWeekCode(long timestamp) {
        String weekCode ="";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar numbers SUNDAY as 1 up to SATURDAY as 7, so each constant is remapped to the
        // Monday-first code; Sunday moves from 1 to "7".
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekCode = "1";
                break;
            case Calendar.TUESDAY:
                weekCode = "2";
                break;
            case Calendar.WEDNESDAY:
                weekCode = "3";
                break;
            case Calendar.THURSDAY:
                weekCode = "4";
                break;
            case Calendar.FRIDAY:
                weekCode = "5";
                break;
            case Calendar.SATURDAY:
                weekCode = "6";
                break;
            case Calendar.SUNDAY:
                weekCode = "7";
                break;
        }
        return weekCode;
    }

    /**
     * Returns seven labels, oldest first and ending with 今天; a non-numeric code makes
     * Integer.parseInt throw NumberFormatException. Example: "3" (Wednesday) gives 周四, 周五, 周六, 周日
     * from the first loop, then 周一, 昨天, 今天 from the second.
     */
    public static List<String> getRecentWeekLabels(String weekCode) {
        List<String> week_labels = new ArrayList<>();
        int today = Integer.parseInt(weekCode);
        // For Sunday the days already run in natural order: Monday to Friday by name, then
        // Saturday as 昨天 and Sunday as 今天.
        if(today==7) {
            for(int i=1;i<=7;i++) {
                if(i==7) {
                    week_labels.add("今天");
                } else if(i==6) {
                    week_labels.add("昨天");
                } else {
                    week_labels.add(getWeekdayName(i));
                }
            }
        } else {
            // Days later in the week than today belong to last week, so they come first.
            for(int i=today+1;i<=7;i++) {
                week_labels.add(getWeekdayName(i));
            }
            for(int i=1;i<=today;i++) {
                if(i==today) {
                    week_labels.add("今天");
                } else if(i==today-1){
                    week_labels.add("昨天");
                } else {
                    week_labels.add(getWeekdayName(i));
                }
            }
        }
        return week_labels;
    }

    /**
     * Names weekday 1 (Monday) to 7 (Sunday); any other number gives an empty string.
     */
    public static String getWeekdayName(int weekday){
        String day_name = "";
        switch(weekday) {
            case 1:
                day_name = "周一";
                break;
            case 2:
                day_name = "周二";
                break;
            case 3:
                day_name = "周三";
                break;
            case 4:
                day_name = "周四";
                break;
            case 5:
                day_name = "周五";
                break;
            case 6:
                day_name = "周六";
                break;
            case 7:
                day_name = "周日";
                break;
        }
        return day_name;
    }
    /**
     * 根据年月获取日历数据
     *
     * @return List<CalendarDay (每个CalendarDay存储了年,月,日,星期,是否是本月)>
     */
    public static List<CalendarDay> getMonthDays(int year, int month) {
        // Builds whole weeks of cells: leading cells from the previous month, every day of this
        // month, then trailing cells from the next month, so the total is a multiple of 7.
        List<CalendarDay> days = new ArrayList<>();
        try {
            // Only one step of correction: any month above 12 becomes January of the next year and
            // any below 1 becomes December of the previous year, so 14 is treated like 13.
            if (month > 12) {
                month = 1;
                year++;
            } else if (month < 1) {
                month = 12;
                year--;
            }
            int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            int currentMonthDays; // 当前显示的月份天数
            int preMonthDays = 31;  //上个月的天数
            int nextMonthDays; //下个月的天数,用来填充下面的空隙
            CalendarDay calendarDay;
            // getFirstWeekdayOffset gives 1 for Monday through 7 for Sunday, so subtracting 1
            // yields the 0 to 6 leading cells before the 1st in a Monday-first row; a month
            // starting on Wednesday gets 2.
            int day_of_week = getFirstWeekdayOffset(year, month) - 1;   //上个月剩的天数填充到这个月,周一开始,所以要-1
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is a leap
            // year, 1900 is not.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {   //闰年2月29天
                arr[1] = 29;
            }
            currentMonthDays = arr[month - 1];
            // January's previous month is December, read from index 11.
            preMonthDays = month == 1 ? arr[11] : arr[month - 1 - 1];
            // Fills out the last row: a 30-day month with 2 leading cells has 32 cells, 32 % 7 =
            // 4, so 3 trailing cells bring it to 35.
            nextMonthDays = 7 - ((currentMonthDays+day_of_week) % 7);
            // When the cells already fill whole rows the formula gives 7, which would add a full
            // row of next-month days, so it becomes 0.
            if(nextMonthDays==7) {
                nextMonthDays = 0;
            }
            int days_total = currentMonthDays+day_of_week+nextMonthDays;
            for (int i = 0; i < days_total; i++) {
                calendarDay = new CalendarDay();
                if(i < day_of_week) { //前面的空格留的是上个月的天数的小尾巴
                    // Counts back to the previous month's last day: with 2 leading cells and a
                    // 31-day previous month, i = 0 shows 30 and i = 1 shows 31.
                    calendarDay.setDateText(String.valueOf(preMonthDays - (day_of_week-i-1)));
                    calendarDay.setDisabled(true);
                    calendarDay.setLeadingPadding(true);
                    if (month == 1) {
                        calendarDay.setYear(year - 1);
                        calendarDay.setMonth(12);
                    } else {
                        calendarDay.setYear(year);
                        calendarDay.setMonth(month - 1);
                    }
                } else if (i >=day_of_week && i <= day_of_week+currentMonthDays-1) {
                    // i - day_of_week + 1 runs from 1 to currentMonthDays across this month's
                    // cells.
                    calendarDay.setDateText(String.valueOf(i-day_of_week+1));
                    calendarDay.setDisabled(false);
                    calendarDay.setYear(year);
                    calendarDay.setMonth(month);
                } else {
                    // Trailing cells restart at 1 for the next month.
                    calendarDay.setDateText(String.valueOf(i+1-(day_of_week+currentMonthDays)));
                    calendarDay.setDisabled(true);
                    calendarDay.setTrailingPadding(true);
                    if (month == 12) {
                        calendarDay.setYear(year + 1);
                        calendarDay.setMonth(1);
                    } else {
                        calendarDay.setYear(year);
                        calendarDay.setMonth(month+1);
                    }
                }
                // Every row starts on Monday, so the column i % 7 plus 1 is the weekday, 1 for
                // Monday to 7 for Sunday.
                calendarDay.setWeekDay(i%7+1);
                // Each cell carries the grid's leading and trailing counts, so the month's range
                // can be found from any single cell.
                calendarDay.setStartOffset(day_of_week);
                calendarDay.setTrailingCount(nextMonthDays);
                days.add(calendarDay);
            }

        } catch (Exception e) {
            // Any exception ends the loop, and the cells built so far are returned.
            e.getStackTrace();
        }
        return days;
    }


    /**
     * 获取某月1日是星期几
     * 周一为1,周日为7
     */
    public static int getFirstWeekdayOffset(int year, int month) {
        // getInstance starts from the current time; only the date is replaced below, which is all
        // the weekday depends on.
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1.
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, so subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, which the return turns into 7.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 在中国,使用周一作为一周开始的第一天
        return offset == 0 ? 7 : offset;
    }

    /**
     * 今年
     */
    public static int getCurrentYear() {
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * 当月
     */
    public static int getCurrentMonth() {
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH) + 1;// 这里要+1,需要注意!
    }

    /**
     * 当日
     */
    public static int getCurrentDay() {
        final Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Splits seconds into hours, minutes and seconds and drops only leading zero units: 3725 gives
     * "1小时2分5秒", 65 gives "1分5秒", and 3600 gives "1小时0分0秒". Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    public static String formatDurationChinese(int seconds) {
        int s = (seconds % 60);
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        if (h > 0) {//>=1小时
            return String.format(Locale.US, "%d小时%d分%d秒", h, m, s).toString();
        } else if (m > 0) {//<1小时,>=1分钟
            return String.format(Locale.US, "%d分%d秒", m, s).toString();
        } else {//<1分钟
            return String.format(Locale.US, "%d秒",s).toString();
        }
    }


    /**
     * Like formatDurationChinese but without seconds: 3725 gives "1小时2分", and anything under 60
     * seconds gives an empty string.
     */
    public static String formatMinutesChinese(int seconds) {
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        if (h > 0) {
            return String.format(Locale.US, "%d小时%d分", h, m).toString();
        } else if (m > 0) {
            return String.format(Locale.US, "%d分", m).toString();
        } else {
            return "";
        }
    }
    /**
     * Two-digit fields, with hours only when needed: 125 gives "02:05" and 3725 gives "01:02:05";
     * hours are not capped, so 100 hours or more prints three digits.
     */
    public static String formatClock(int seconds) {
        int s = (seconds % 60);
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        if (h > 0) {//>=1小时
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", m, s).toString();
        }
    }
    /**
     * Returns minutes then seconds as unpadded text, with minutes not wrapped at 60: 3725 gives
     * {"62", "5"}.
     */
    public static String[] splitMinutesAndSeconds(int seconds) {
        int s = (seconds % 60);
        int m = seconds / 60;
        return new String[]{String.valueOf(m),String.valueOf(s)};
    }
    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(long time){
        // The request time from TokenStore is subtracted from directly, so both values are treated
        // as seconds, the unit formatTimestamp expects.
        long now = TokenStore.getTokenStore().getRequestTime();
        long offset = now-time;

        // The full date-time stays as the result when no branch below matches, which is an offset
        // of 30 days or more.
        String rs = formatTimestamp(time,"yyyy-MM-dd HH:mm:ss");
        // A zero or negative offset, meaning the same second or a time after the request time,
        // reads as just published.
        if(offset<=0){ //0秒前
            rs = "刚刚发布";
        } else if(offset>0&&offset<60){ //60秒内
            rs = offset+"秒前";
        } else if(offset>=60&&offset<60*60){ //60分钟内
            rs = (offset/60)+"分钟前";
        } else if(offset>=60*60&&offset<60*60*24){ //24小时内
            // Integer division floors, so an offset of 7199 seconds gives "1小时前".
            rs = (offset/(60*60))+"小时前";
        } else if(offset>=60*60*24&&offset<60*60*24*3){ //3天内
            rs = (offset/(60*60*24))+"天前";
        } else if(offset>=60*60*24*3&&offset<60*60*24*30){
            // From 3 up to 30 days the date is shown without the year.
            rs = formatTimestamp(time,"MM-dd HH:mm:ss");
        }
        return rs;
    }

}
