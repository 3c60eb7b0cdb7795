// Stand-in for Simple Facebook's OnProfileListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/** Told the answer of a profile request. */
public abstract class OnProfileListener extends OnActionListener<Profile> {
}
