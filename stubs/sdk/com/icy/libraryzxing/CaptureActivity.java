// Stand-in for the in-house zxing scanner: returns the text its stand-in camera source holds as the scan result.
package com.icy.libraryzxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /**
     * What the camera sees: the text of the code in front of it, or null when none is.
     */
    public static String cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cameraSource == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("ScanResult", cameraSource));
        }
        finish();
    }
}
