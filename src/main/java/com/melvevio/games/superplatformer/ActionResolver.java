/*
 * Single-method contract for passing the current screen name to a tracker.
 */
package com.melvevio.games.superplatformer;

public interface  ActionResolver {

    public void setTrackerScreenName(String screenName);
}
