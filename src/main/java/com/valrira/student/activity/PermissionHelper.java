package com.valrira.student.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission flow for CardRechargeActivity's scan button, in the same form as
 * fragment/CameraPermissions: granted runs startScan, a needed rationale goes to
 * onPermissionResult, otherwise CAMERA is requested with code 0.
 */
final class PermissionHelper {
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    static void requestPermission(CardRechargeActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.startScan();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            activity.onPermissionResult(new ActivityPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    /**
     * Runs startScan when the request made above with code 0 was granted.
     */
    static void onRequestPermissionsResult(CardRechargeActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.startScan();
        }
    }

    private static final class ActivityPermissionCallback implements PermissionRequest {
        private final WeakReference<CardRechargeActivity> activityRef;

        private ActivityPermissionCallback(CardRechargeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            CardRechargeActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
            }
        }
    }
}
