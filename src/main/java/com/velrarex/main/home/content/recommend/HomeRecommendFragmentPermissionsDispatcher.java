/*
 * Calls writeStorage when the write-external-storage permission is held, and otherwise requests it
 * with request code 2. When the result for that code comes back, onRequestPermissionsResult calls
 * writeStorage if the permission was granted. If it was denied, it may show a never-ask popup.
 * Other request codes are ignored.
 */
package com.velrarex.main.home.content.recommend;

import permissions.dispatcher.PermissionUtils;

final class HomeRecommendFragmentPermissionsDispatcher {

	private static final int REQUEST_WRITESTORAGE = 2;

	private static final String[] PERMISSION_WRITESTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

	private HomeRecommendFragmentPermissionsDispatcher() {
	}

	static void writeStorageWithPermissionCheck(HomeRecommendFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WRITESTORAGE)) {
			target.writeStorage();
		} else {
			target.requestPermissions(PERMISSION_WRITESTORAGE, REQUEST_WRITESTORAGE);
		}
	}

	static void onRequestPermissionsResult(HomeRecommendFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITESTORAGE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.writeStorage();
				} else {
					// After a denial, the popup appears only when the system says no rationale
					// should be shown. Otherwise the request ends without any further call.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITESTORAGE)) {
						target.showNeverAskWriteStoragePopup();
					}
				}
				break;
			default:
				break;
		}
	}
}
