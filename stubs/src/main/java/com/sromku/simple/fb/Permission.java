// Stand-in for Simple Facebook's Permission (the Facebook client is not available here).
package com.sromku.simple.fb;

/** The permissions the app asks for at sign-in. */
public enum Permission {
	USER_PHOTOS, EMAIL, PUBLISH_ACTION, USER_FRIENDS;

	/** Whether a refused permission was a read or a publish one. */
	public enum Type {
		READ, PUBLISH
	}
}
