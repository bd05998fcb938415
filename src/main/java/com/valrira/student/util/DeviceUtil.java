package com.valrira.student.util;

import android.content.Intent;

import com.valrira.student.application.APP;

public class DeviceUtil {

    /**
     * True when no app on the device opens documents (ACTION_OPEN_DOCUMENT), so the image picker
     * has to use ACTION_GET_CONTENT.
     */
    public static boolean shouldUseGetContent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*");
        return intent.resolveActivity(APP.getContext().getPackageManager()) == null;
    }
}
