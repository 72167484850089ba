/*
 * Plain holder for one calendar entry with no logic: each setter stores its value as given and
 * each getter returns it unchanged, so an entry is only as consistent as the code that fills it.
 */
package com.sh.ylchat.model;


/**
 * Day/week/month entry of the bill calendar; begin and end are yyyyMMdd texts.
 */
public class MyCalendarBean {
    private String beginTime;
    private String endTime;
    private String day;
    private String year;
    private String month;
    /**
     * The three flags default to false, so a new entry is neither a month end, a week end nor
     * selected until set.
     */
    private boolean monthEnd;
    private boolean weekEnd;
    private boolean select;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isMonthEnd() {
        return monthEnd;
    }

    public void setMonthEnd(boolean monthEnd) {
        this.monthEnd = monthEnd;
    }

    public boolean isWeekEnd() {
        return weekEnd;
    }

    public void setWeekEnd(boolean weekEnd) {
        this.weekEnd = weekEnd;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
