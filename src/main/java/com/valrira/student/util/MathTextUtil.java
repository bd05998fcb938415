package com.valrira.student.util;

/**
 * 含公式的文字在 MathView 中显示前的处理
 */
public class MathTextUtil {

    /**
     * Turns TeX delimiters into the ones the math view reads: $$...$$ into \[...\] and $...$ into
     * \(...\).
     */
    public static String normalize(String text) {
        return text.replaceAll("\\$\\$(.+?)\\$\\$", "\\\\[$1\\\\]").replaceAll("\\$(.+?)\\$", "\\\\($1\\\\)");
    }

    /**
     * Line breaks become &lt;br/&gt; for the HTML page.
     */
    public static String format(String text) {
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
