/*
 * Holds one tracking entry: a text line and the time it happened, both kept as strings.
 */
package de;

/**
 * 物流信息的一条记录
 */
public class ExpressInfo {
    public String content;
    public String time;
}
