package com.valrira.student.util;

/**
 * 把文字转成 JavaScript 字符串字面量的内容
 */
public class JsStringEscaper {

    /**
     * Escapes backslashes, double quotes, line breaks and tabs, and single quotes too when the
     * literal is written between single quotes.
     */
    public static String escape(String text, boolean singleQuoted) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append(singleQuoted ? "\\'" : "'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
