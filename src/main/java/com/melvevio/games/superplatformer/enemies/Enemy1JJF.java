package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the shooting fire enemy (EnemyF1Bull): EnemyWfire1's clip and state machine, which the
 * subclass drives with flip() and chState(ATTACK_HERO).
 */
public class Enemy1JJF extends EnemyWfire1 {
}
