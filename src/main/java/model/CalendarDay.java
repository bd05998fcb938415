package model;

/**
 * 日历格子：一天的年、月、日，星期，以及是否属于当前月
 */
public class CalendarDay {
    private int year;
    private int month;
    private String dateText;
    /** 1 Monday .. 7 Sunday. */
    private int weekDay;
    /** True for a cell of the previous or next month, which cannot be selected. */
    private boolean disabled;
    private boolean leadingPadding;
    private boolean trailingPadding;
    /** Cells of the previous month in front of day 1. */
    private int startOffset;
    private int trailingCount;
    private boolean selected;
    private boolean autoSelectDisabled;
    private String courseNum = "0";

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isLeadingPadding() {
        return leadingPadding;
    }

    public void setLeadingPadding(boolean leadingPadding) {
        this.leadingPadding = leadingPadding;
    }

    public boolean isTrailingPadding() {
        return trailingPadding;
    }

    public void setTrailingPadding(boolean trailingPadding) {
        this.trailingPadding = trailingPadding;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setTrailingCount(int trailingCount) {
        this.trailingCount = trailingCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set on a page shown again, so the grid no longer moves the selection to today.
     */
    public boolean isAutoSelectDisabled() {
        return autoSelectDisabled;
    }

    public void setAutoSelectDisabled(boolean autoSelectDisabled) {
        this.autoSelectDisabled = autoSelectDisabled;
    }

    /** Live courses on the day, "0" for none. */
    public String getCourseNum() {
        return courseNum;
    }
}
