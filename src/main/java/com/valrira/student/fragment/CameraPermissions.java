/*
 * Runs the camera runtime-permission flow for an IndexFragment. requestCameraPermission reports an
 * already granted permission, asks the fragment to show a rationale with a callback that sends the
 * request again, or requests the permission directly under request code 3. The fragment must pass
 * its permission result to onPermissionResult, which maps it to the granted, denied or
 * never-ask-again callback.
 */
package com.valrira.student.fragment;

import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(IndexFragment fragment) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), cameraPermissions)) {
            fragment.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
            fragment.showCameraRationale(new CameraPermissions.FragmentPermissionCallback(fragment));
        } else {
            fragment.requestPermissions(cameraPermissions, 3);
        }

    }

    static void onPermissionResult(IndexFragment fragment, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 3:
                // Apps targeting below API 23 are judged by the actual permission state instead of
                // the grant array.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), cameraPermissions)) {
                    fragment.onCameraPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
                    fragment.onCameraNeverAskAgain();
                } else {
                    fragment.onCameraPermissionDenied();
                }
            default:
        }
    }

    private static final class FragmentPermissionCallback implements PermissionRequest {
        /**
         * The weak reference lets the fragment be collected while the rationale is showing;
         * proceed does nothing if it is gone.
         */
        private final WeakReference<IndexFragment> fragmentRef;

        private FragmentPermissionCallback(IndexFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            IndexFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CameraPermissions.cameraPermissions, 3);
            }

        }
    }
}
