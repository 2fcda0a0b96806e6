/*
 * Gates the fragment's camera launch behind the CAMERA and WRITE_EXTERNAL_STORAGE runtime
 * permissions. onLaunchCameraWithPermissionCheck either calls onLaunchCamera at once or parks the
 * call in the static PENDING_ONLAUNCHCAMERA and asks the fragment to request both permissions. The
 * fragment has to pass its permission result on to onRequestPermissionsResult, which either runs
 * the parked call or drops it.
 */
package com.velrarex.main.member.setting;

import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MemberSettingContactFragmentPermissionsDispatcher {

    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code fall through the switch and are ignored.
     */
    private static final int REQUEST_ONLAUNCHCAMERA = 3;

    private static final String[] PERMISSION_ONLAUNCHCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one deferred launch; a second check made before a result arrives overwrites
     * the first.
     */
    private static GrantableRequest PENDING_ONLAUNCHCAMERA;

    private MemberSettingContactFragmentPermissionsDispatcher() {
    }

    static void onLaunchCameraWithPermissionCheck(MemberSettingContactFragment target, View view) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONLAUNCHCAMERA)) {
            target.onLaunchCamera(view);
        } else {
            // The view is kept so the deferred onLaunchCamera gets the same argument as the direct
            // call would have.
            PENDING_ONLAUNCHCAMERA = new MemberSettingContactFragmentOnLaunchCameraPermissionRequest(target, view);
            target.requestPermissions(PERMISSION_ONLAUNCHCAMERA, REQUEST_ONLAUNCHCAMERA);
        }
    }

    static void onRequestPermissionsResult(MemberSettingContactFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONLAUNCHCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONLAUNCHCAMERA != null) {
                        PENDING_ONLAUNCHCAMERA.grant();
                    }
                } else {
                    // After a denial, a false rationale flag means the system will not ask again,
                    // so only then is the never-ask popup shown; an ordinary denial shows nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONLAUNCHCAMERA)) {
                        target.showNeverAskPopup();
                    }
                }
                // Cleared after both outcomes so a later result cannot replay a stale launch.
                PENDING_ONLAUNCHCAMERA = null;
                break;
        }
    }

    private static final class MemberSettingContactFragmentOnLaunchCameraPermissionRequest implements GrantableRequest {

        /**
         * A weak reference lets the fragment be collected while a request is outstanding; proceed
         * and grant then return without doing anything.
         */
        private final WeakReference<MemberSettingContactFragment> weakTarget;
        private final View view;

        private MemberSettingContactFragmentOnLaunchCameraPermissionRequest(MemberSettingContactFragment target, View view) {
            this.weakTarget = new WeakReference<>(target);
            this.view = view;
        }

        /**
         * Asks again with the same permissions and request code, so the answer comes back through
         * the same case in onRequestPermissionsResult.
         */
        @Override
        public void proceed() {
            MemberSettingContactFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_ONLAUNCHCAMERA, REQUEST_ONLAUNCHCAMERA);
        }

        @Override
        public void grant() {
            MemberSettingContactFragment target = weakTarget.get();
            if (target == null) return;
            target.onLaunchCamera(view);
        }

        @Override
        public void cancel() {
        }
    }
}
