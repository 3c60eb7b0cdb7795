package com.melvevio.games.superplatformer.enemies;

/**
 * Walker with Enemy1ofnot's state machine and body; a subclass sets its own clip (80 by 70 frames)
 * and clears waitingOnComplete from it.
 */
public class Enemy111 extends Enemy1ofnot {
}
