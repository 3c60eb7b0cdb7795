// Stand-in for Simple Facebook's SimpleFacebookConfiguration (the Facebook client is not available here).
package com.sromku.simple.fb;

import java.util.Arrays;

/** The app id, namespace and permissions; made with {@link Builder}. */
public final class SimpleFacebookConfiguration {
	private final String appId, namespace;
	private final Permission[] permissions;

	private SimpleFacebookConfiguration (Builder b) {
		appId = b.appId;
		namespace = b.namespace;
		permissions = b.permissions;
	}

	@Override
	public String toString () {
		return "app " + appId + " " + namespace + " " + Arrays.toString(permissions);
	}

	/** Builds a {@link SimpleFacebookConfiguration}. */
	public static class Builder {
		private String appId, namespace;
		private Permission[] permissions = {};

		public Builder setAppId (String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace (String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions (Permission[] permissions) {
			this.permissions = permissions.clone();
			return this;
		}

		public SimpleFacebookConfiguration build () {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
