/*
 * Gates two fragment actions behind runtime permissions: opening the scan screen needs the camera
 * permission, and writing storage needs the write-external-storage permission. Each
 * WithPermissionCheck method runs its action at once when the permission is already held;
 * otherwise it asks the fragment to request the permission under a request code. The fragment must
 * pass its permission result to onRequestPermissionsResult, which matches the code and either runs
 * the action on grant or shows a popup when no rationale may be shown. Only the storage action
 * carries an argument, so it is parked in a static pending request until the result arrives.
 */
package com.velrarex.main.home;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
    private static final int REQUEST_GOSCANFRAGMENT = 0;

    private static final String[] PERMISSION_GOSCANFRAGMENT = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_WRITESTORAGE = 1;

    private static final String[] PERMISSION_WRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds the storage action and its flag between the request and its result. A second request
     * before the result replaces it, and it is cleared after every storage result.
     */
    private static GrantableRequest PENDING_WRITESTORAGE;

    private HomeFragmentPermissionsDispatcher() {
    }

    static void goScanFragmentWithPermissionCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GOSCANFRAGMENT)) {
            target.goScanFragment();
        } else {
            // The camera action takes no argument, so nothing is parked; the result handler calls
            // goScanFragment directly on grant.
            target.requestPermissions(PERMISSION_GOSCANFRAGMENT, REQUEST_GOSCANFRAGMENT);
        }
    }

    static void writeStorageWithPermissionCheck(HomeFragment target, boolean isRefreshLayout) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WRITESTORAGE)) {
            target.writeStorage(isRefreshLayout);
        } else {
            PENDING_WRITESTORAGE = new HomeFragmentWriteStoragePermissionRequest(target, isRefreshLayout);
            target.requestPermissions(PERMISSION_WRITESTORAGE, REQUEST_WRITESTORAGE);
        }
    }

    static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOSCANFRAGMENT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.goScanFragment();
                } else {
                    // A denial for which no rationale should be shown is treated as final and gets
                    // the never-ask popup. A denial that still allows a rationale shows nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOSCANFRAGMENT)) {
                        target.showNeverAskCameraPopup();
                    }
                }
                break;
            case REQUEST_WRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_WRITESTORAGE != null) {
                        PENDING_WRITESTORAGE.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITESTORAGE)) {
                        target.showNeverAskWriteStoragePopup();
                    }
                }
                // Cleared on grant and on denial alike, so a parked action can't run on a later,
                // unrelated result.
                PENDING_WRITESTORAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class HomeFragmentWriteStoragePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the parked request does not keep the fragment reachable; grant and
         * proceed do nothing once it has been collected.
         */
        private final WeakReference<HomeFragment> weakTarget;
        private final boolean isRefreshLayout;

        private HomeFragmentWriteStoragePermissionRequest(HomeFragment target, boolean isRefreshLayout) {
            this.weakTarget = new WeakReference<HomeFragment>(target);
            this.isRefreshLayout = isRefreshLayout;
        }

        @Override
        public void proceed() {
            HomeFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Asks again under the same code, so the result comes back through the storage case of
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_WRITESTORAGE, REQUEST_WRITESTORAGE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            HomeFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.writeStorage(isRefreshLayout);
        }
    }
}
