/*
 * One time filter choice: its position and its display name.
 */
package model;

/**
 * 时间筛选项
 */
public class DateOption {
    public int index;
    public String name;
}
