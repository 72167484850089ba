/*
 * Builds a newest-first list of MyCalendarBean entries for a date picker. It covers the current
 * month and historymonth earlier months, mixing per-day entries with week (Monday to Sunday) and
 * whole-month summary entries. getCalendarList walks each day backwards and asks
 * isMonthEndDayOnCertainDate and isWeekEndDayOnCertainDate whether to insert a summary before the
 * day itself; getDaysOfCertainMonth supplies month lengths. Every bean carries a yyyyMMdd
 * beginTime, an endTime set to the day after its range, and a label built from the Month enum's
 * month names. Several methods reset the process-wide default time zone to GMT+8 on each call.
 */
package com.sh.ylchat.utils;

import com.sh.ylchat.model.MyCalendarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {


    /**
     * Indexed by zero-based month, so months[iMonthInt - 1] gives the label for a 1-based month;
     * the order must match Calendar's month order.
     */
    public static final Month[] months = {
        Month.January,
        Month.February,
        Month.March,
        Month.April,
        Month.May,
        Month.June,
        Month.July,
        Month.August,
        Month.September,
        Month.October,
        Month.November,
        Month.December,
    };
    /**
     * historymonth is how many earlier months to include; 0 yields only the current month from day
     * 1 to today. Days run newest first within a month, and months run newest first.
     */
    public static List<MyCalendarBean> getCalendarList(int historymonth) {
        List<MyCalendarBean> calendarList = new ArrayList<MyCalendarBean>();



        // Changes the JVM-wide default zone, so later Calendar.getInstance() calls without an
        // explicit zone also use GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

        int nowMonthInt = c.get(Calendar.MONTH) + 1;  //当前月

        // Runs historymonth + 1 times; i is how many months back from now.
        for(int i=0; i<historymonth+1; i++) {
            Calendar iDate = Calendar.getInstance();
            // Subtracting months keeps today's day-of-month, clamped to the shorter month's
            // length, e.g. day 31 minus one month into a 30-day month gives day 30; that clamped
            // day becomes nowDayInt below.
            iDate.add(Calendar.MONTH, -i);
            int year = iDate.get(Calendar.YEAR);
            int iMonthInt = iDate.get(Calendar.MONTH) + 1;
            int nowDayInt = iDate.get(Calendar.DAY_OF_MONTH); //当前日
            int startDay;
            int endDay;

            // Days covered per month: the current month (i == 0) runs from day 1 to today, the
            // oldest month (i == historymonth) from the same day-of-month to its end, and months
            // in between are complete.
            if(i != 0) {
                if (i == historymonth) {
                    startDay = nowDayInt;
                    endDay = getDaysOfCertainMonth(year, iMonthInt);
                }else {
                    startDay = 1;
                    endDay = getDaysOfCertainMonth(year, iMonthInt);
                }
            } else {
                startDay = 1;
                endDay = nowDayInt;
            }
            for (int j = endDay; j >= startDay; j--) {  //当前日期,开始日期后退至第一个日，当前周的最后一天时加入周view

                // A month's last day gets a whole-month summary bean, added before that day's own
                // bean so it comes first in the list.
                if (isMonthEndDayOnCertainDate(year, iMonthInt, j)) {//月末
                    MyCalendarBean monthEndBean = new MyCalendarBean();
                    monthEndBean.setYear(String.valueOf(year));
                    monthEndBean.setMonth(months[iMonthInt - 1].getMonthName());
                    monthEndBean.setDay(months[iMonthInt - 1].getMonthName() + "01" + "~" + months[iMonthInt - 1].getMonthName() + j);
                    monthEndBean.setWeekEnd(false);
                    monthEndBean.setMonthEnd(true);
                    Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    // The month argument iMonthInt is the zero-based index of the following month;
                    // for December it is 12, which the lenient Calendar rolls into January, so the
                    // padded month below becomes 01.
                    endCal.set(year, iMonthInt ,1 );
                    if (isMonthEndYearOnCertainDate(iMonthInt)) { //月末检测是否年末
                        // For December the year is written explicitly as year + 1, e.g. month 12
                        // of year Y gives endTime (Y+1)0101 and beginTime Y1201.
                        monthEndBean.setEndTime((year + 1) + ( String.valueOf(endCal.get(Calendar.MONTH) + 1).length() == 1 ? "0" +(endCal.get(Calendar.MONTH) + 1) : String.valueOf(endCal.get(Calendar.MONTH) + 1) ) + "01");
                        monthEndBean.setBeginTime(year + "" + (String.valueOf(iMonthInt).length() == 1 ? "0" + iMonthInt : iMonthInt) + "01");
                        calendarList.add(monthEndBean);
                    }else{
                        // Other months keep the same year, e.g. month 4 gives endTime Y0501 and
                        // beginTime Y0401.
                        monthEndBean.setEndTime(year + (String.valueOf(endCal.get(Calendar.MONTH) + 1).length() == 1 ? "0" + (endCal.get(Calendar.MONTH) + 1) : String.valueOf(endCal.get(Calendar.MONTH) + 1)) + "01");
                        monthEndBean.setBeginTime(year + "" + (String.valueOf(iMonthInt).length() == 1 ? "0" + iMonthInt : iMonthInt) + "01");
                        calendarList.add(monthEndBean);
                    }
                }

                // Only Sundays count here, so each week bean spans Monday (j - 6) through Sunday
                // j.
                if(isWeekEndDayOnCertainDate(year, iMonthInt, j)) { //周末
                    MyCalendarBean weekEndBean = new MyCalendarBean();
                    weekEndBean.setYear(String.valueOf(year));
                    weekEndBean.setWeekEnd(true);
                    weekEndBean.setMonthEnd(false);
                    Calendar weekEndCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    // Zero-based month, hence iMonthInt - 1; adding one day lets Calendar carry
                    // into the next month or year, so endTime is the Monday after.
                    weekEndCal.set(year, iMonthInt - 1 , j);
                    weekEndCal.add(Calendar.DATE, 1);
                    //周View添加时间区间
                    weekEndBean.setEndTime(weekEndCal.get(Calendar.YEAR) + "" + (String.valueOf(weekEndCal.get(Calendar.MONTH) + 1).length() == 1 ? "0" + (weekEndCal.get(Calendar.MONTH) + 1) : weekEndCal.get(Calendar.MONTH) + 1) + (String.valueOf(weekEndCal.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + weekEndCal.get(Calendar.DAY_OF_MONTH) : weekEndCal.get(Calendar.DAY_OF_MONTH)));
                    Calendar c1 = Calendar.getInstance();
                    c1.set(year, iMonthInt - 1, j);
                    // c1 is the Monday that starts this week; it may fall in the previous month or
                    // year.
                    c1.add(Calendar.DATE, -6);

                    // If the Monday's day number is below j, the week lies within one month.
                    // Otherwise it started in the previous month, and the left label uses that
                    // month's name, with January wrapping back to December.
                    if (j > c1.get(Calendar.DAY_OF_MONTH)) {
                        weekEndBean.setDay(months[iMonthInt - 1].getMonthName() + "" + (String.valueOf(c1.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0"  + c1.get(Calendar.DAY_OF_MONTH) : c1.get(Calendar.DAY_OF_MONTH)) +
                            "~" + months[iMonthInt - 1].getMonthName() + "" +(String.valueOf(j).length() == 1 ? "0" + j : j) );
                    }else{
                        if (iMonthInt <= 1) {
                            weekEndBean.setDay(months[months.length - 1].getMonthName() + "" + (String.valueOf(c1.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + c1.get(Calendar.DAY_OF_MONTH) : c1.get(Calendar.DAY_OF_MONTH)) +
                                "~" + months[iMonthInt - 1].getMonthName() + "" + (String.valueOf(j).length() == 1 ? "0" +j : j));
                        }else {
                            weekEndBean.setDay(months[iMonthInt - 2].getMonthName() + "" + (String.valueOf(c1.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + c1.get(Calendar.DAY_OF_MONTH) : c1.get(Calendar.DAY_OF_MONTH)) +
                                 "~" + months[iMonthInt - 1].getMonthName() + "" + (String.valueOf(j).length() == 1 ? "0" +  j : j));
                        }
                    }
                    // The year comes from the Sunday, not from c1, so for a week that began in the
                    // previous December the prefix is one too high until the check below adjusts
                    // it.
                    weekEndBean.setBeginTime(year + "" + (String.valueOf(c1.get(Calendar.MONTH) + 1).length() == 1 ? "0" + (c1.get(Calendar.MONTH) + 1) : c1.get(Calendar.MONTH) + 1) + (String.valueOf(c1.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" +  c1.get(Calendar.DAY_OF_MONTH) : c1.get(Calendar.DAY_OF_MONTH)));

                    // The bean is added before the adjustment; because the list holds the same
                    // object, the later setBeginTime still takes effect.
                    calendarList.add(weekEndBean);

                    int iBeginDate = Integer.parseInt(weekEndBean.getBeginTime());
                    int iEndDate = Integer.parseInt(weekEndBean.getEndTime());
                    // Example: a Sunday on day 3 of month 1 of year Y gives c1 on day 28 of month
                    // 12, beginTime Y1228 and endTime Y0104; because Y1228 > Y0104, the year
                    // prefix is decremented to give (Y-1)1228.
                    if (iBeginDate > iEndDate) {
                        String beginDate = weekEndBean.getBeginTime();
                        int reduce = Integer.parseInt(beginDate.substring(0, 4)) - 1;
                        beginDate = reduce + beginDate.substring(beginDate.length() - 4);
                        weekEndBean.setBeginTime(beginDate);
                    }
                }

                // Per-day bean; its label is not zero-padded, e.g. 3月5, unlike the week labels.
                MyCalendarBean b = new MyCalendarBean();
                b.setYear(String.valueOf(year));
                b.setMonth(months[iMonthInt - 1].getMonthName());
                b.setDay(months[iMonthInt - 1].getMonthName() + j);

                // Marks today's day bean as selected; every other bean is unselected.
                if(i == 0 && j == endDay) {
                    b.setSelect(true);
                } else {
                    b.setSelect(false);
                }
                b.setWeekEnd(false);
                b.setMonthEnd(false);
                b.setBeginTime(year + "" + (String.valueOf(iMonthInt).length() == 1 ? "0" + iMonthInt : iMonthInt) + (String.valueOf(j).length() == 1 ? "0" + j : j));

                // A month's last day ends on the first of the next month, with Calendar rollover
                // carrying December into January of the next year.
                if (isMonthEndDayOnCertainDate(year, iMonthInt, j)) {
                    //月末的结束时间为下月1日
                    Calendar dayEndCal = Calendar.getInstance();
                    dayEndCal.set(year, iMonthInt ,1 );
                    b.setEndTime(dayEndCal.get(Calendar.YEAR) + (String.valueOf(dayEndCal.get(Calendar.MONTH) + 1).length() == 1 ? "0" + (dayEndCal.get(Calendar.MONTH) + 1) : String.valueOf(dayEndCal.get(Calendar.MONTH) + 1)) + "01");
                }else{
                    Calendar dayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    dayCal.set(year, iMonthInt - 1, j);
                    dayCal.add(Calendar.DATE, 1);
                    // Year and month are reused as they are; only the day comes from dayCal, and
                    // it is always j + 1 because the month-end case was handled above.
                    b.setEndTime(year + "" + (String.valueOf(iMonthInt).length() == 1 ? "0" + iMonthInt : iMonthInt) + (String.valueOf(dayCal.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + dayCal.get(Calendar.DAY_OF_MONTH) : dayCal.get(Calendar.DAY_OF_MONTH)));
                }
                calendarList.add(b);
            }
        }
        return calendarList;
    }

    /**
     * month is 1-based. Pinning the day to 1 keeps the date inside the requested month before
     * getActualMaximum reads its length; a day such as 31 would roll month 2 into March. Month 2
     * of a leap year returns 29.
     */
    public static int getDaysOfCertainMonth(int year, int month) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only Sunday counts as the week's end. month is 1-based, and an overflowing currentDay moves
     * the lenient Calendar into the following month.
     */
    public static boolean isWeekEndDayOnCertainDate(int year, int month, int currentDay) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.set(year, month - 1, currentDay);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }

    /**
     * True when currentDay equals the month's length, e.g. day 30 of month 4.
     */
    public static boolean isMonthEndDayOnCertainDate(int year, int month, int currentDay) {
        if(currentDay == getDaysOfCertainMonth(year, month)) {
            return true;
        }
        return false;

    }

    /**
     * True only for month 12; it decides that a month summary's end date belongs to the next year.
     */
    public static boolean isMonthEndYearOnCertainDate(int month) {
        if (month == 12){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps month numbers 1 to 12 to display labels; getCalendarList reads only the label, through
     * the months array.
     */
    public enum Month {
        January(1, "1月"),
        February(2, "2月"),
        March(3, "3月"),
        April(4, "4月"),
        May(5, "5月"),
        June(6, "6月"),
        July(7, "7月"),
        August(8, "8月"),
        September(9, "9月"),
        October(10, "10月"),
        November(11, "11月"),
        December(12, "12月");

        private int code;
        private String monthName;

        Month(int code, String monthName) {
            this.code = code;
            this.monthName = monthName;
        }

        public int getCode() {
            return code;
        }

        public String getMonthName() {
            return monthName;
        }
    }
}
