package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the shooting enemy that drowns (EnemyF1Bull): Enemy1JJ's clip and state machine, which the
 * subclass drives with flip() and chState(ATTACK_HERO).
 */
public class Enemy1JJF extends Enemy1JJ {
}
