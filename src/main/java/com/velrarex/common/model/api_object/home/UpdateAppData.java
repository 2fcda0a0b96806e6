package com.velrarex.common.model.api_object.home;

/**
 * Latest app version from api/CheckVersion. Filled only by deserialization.
 */
public class UpdateAppData {

	private String version;
	private boolean update;
	private boolean force;
	private String url;

	public String getVersion() {
		return version;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isForce() {
		return force;
	}

	public String getUrl() {
		return url;
	}
}
