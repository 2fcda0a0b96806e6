/*
 * Runs PersonalFragment's camera launch only while both camera and external-storage write
 * permissions are held. onLaunchCameraWithPermissionCheck either calls onLaunchCamera at once or
 * stores a pending request in a static field and asks the system. The fragment must forward its
 * permission result to onRequestPermissionsResult, which runs the stored request when everything
 * was granted. Only one pending request is kept, so a second check before the result arrives
 * replaces the first.
 */
package com.velrarex.main.personal;

import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonalFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_ONLAUNCHCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Matches the result to this request; any other code falls to default and is ignored.
   */
  private static final int REQUEST_ONLAUNCHCAMERA = 4;

  private static GrantableRequest PENDING_ONLAUNCHCAMERA;

  private PersonalFragmentPermissionsDispatcher() {
  }

  static void onLaunchCameraWithPermissionCheck(PersonalFragment target, View view) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONLAUNCHCAMERA)) {
      target.onLaunchCamera(view);
    } else {
      PENDING_ONLAUNCHCAMERA = new PersonalFragmentOnLaunchCameraPermissionRequest(target, view);
      target.requestPermissions(PERMISSION_ONLAUNCHCAMERA, REQUEST_ONLAUNCHCAMERA);
    }
  }

  static void onRequestPermissionsResult(PersonalFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONLAUNCHCAMERA:
      // Every entry in grantResults must be granted; denying either permission takes the else
      // branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_ONLAUNCHCAMERA != null) {
          PENDING_ONLAUNCHCAMERA.grant();
        }
      }
      else {
        // After a denial, having no rationale to show means the system will not ask again, so the
        // fragment shows its own popup instead.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONLAUNCHCAMERA)) {
          target.showNeverAskPopup();
        }
      }
      // Cleared on every result for this code, granted or not, so an old request cannot run later.
      PENDING_ONLAUNCHCAMERA = null;
      break;
      default:
      break;
    }
  }

  private static final class PersonalFragmentOnLaunchCameraPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed fragment alive; grant and proceed
     * do nothing once it has been collected.
     */
    private final WeakReference<PersonalFragment> weakTarget;

    private final View view;

    private PersonalFragmentOnLaunchCameraPermissionRequest(PersonalFragment target, View view) {
      this.weakTarget = new WeakReference<PersonalFragment>(target);
      this.view = view;
    }

    @Override
    public void proceed() {
      PersonalFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ONLAUNCHCAMERA, REQUEST_ONLAUNCHCAMERA);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      PersonalFragment target = weakTarget.get();
      if (target == null) return;
      target.onLaunchCamera(view);
    }
  }
}
