// Stand-in for Simple Facebook's User (the Facebook client is not available here).
package com.sromku.simple.fb.entities;

/** A Facebook user as a score names them. */
public class User {
	private final String id, name;

	/** Made by the client stand-in. */
	public User (String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId () {
		return id;
	}

	public String getName () {
		return name;
	}
}
