/*
 * Holds the server URL, read once from APP when this class is first initialized.
 */
package com.valrira.student.util;

import com.valrira.student.application.APP;

public class AppConfig {
     public static String serverUrl= APP.getServerUrl();
}
