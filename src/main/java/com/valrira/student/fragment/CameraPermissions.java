package com.valrira.student.fragment;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Camera permission flow for IndexFragment. Request code 3 used here must match the case handled
 * in onPermissionResult.
 */
final class CameraPermissions {
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    /**
     * Ends in exactly one path: the granted callback, a rationale whose callback requests again,
     * or a direct system request.
     */
    static void requestCameraPermission(IndexFragment fragment) {
        if (id.b_2.a((Context) fragment.d(), cameraPermissions)) {
            fragment.onCameraPermissionGranted();
        } else if (id.b_2.a(fragment.d(), cameraPermissions)) {
            fragment.showCameraRationale(new CameraPermissions.FragmentPermissionCallback(fragment));
        } else {
            fragment.requestPermissions(cameraPermissions, 3);
        }

    }

    static void onPermissionResult(IndexFragment fragment, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 3:
                // Result codes other than 3 are ignored.
                if (id.b_2.a(fragment.d()) < 23 && !id.b_2.a((Context) fragment.d(), cameraPermissions)) {
                    fragment.onCameraPermissionDenied();
                    return;
                }
                if (id.b_2.a(grantResults)) {
                    fragment.onCameraPermissionGranted();
                } else if (!id.b_2.a(fragment.d(), cameraPermissions)) {
                    fragment.onCameraNeverAskAgain();
                } else {
                    fragment.onCameraPermissionDenied();
                }
            default:
        }
    }

    /**
     * Holds the fragment weakly so a shown rationale doesn't keep it alive. If the fragment is
     * gone, no request is made.
     */
    private static final class FragmentPermissionCallback implements id.a_2 {
        private final WeakReference<IndexFragment> fragmentRef;

        private FragmentPermissionCallback(IndexFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void a() {
            IndexFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CameraPermissions.cameraPermissions, 3);
            }

        }
    }
}
