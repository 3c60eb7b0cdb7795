// Stand-in for Simple Facebook's OnPublishListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

/** Told the answer of a publish request. */
public abstract class OnPublishListener extends OnActionListener<String> {
}
