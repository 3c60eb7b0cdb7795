// Stand-in for Simple Facebook's OnScoresListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Score;

import java.util.List;

/** Told the answer of a scores request. */
public abstract class OnScoresListener extends OnActionListener<List<Score>> {
}
