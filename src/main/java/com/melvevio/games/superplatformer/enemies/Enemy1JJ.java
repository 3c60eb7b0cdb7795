package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the jumping enemies (EnemyJump, EnemyJump1, EnemyJump1Bull): Enemy1n's clip and state
 * machine, which the subclasses drive with flip() and chState(ATTACK_HERO).
 */
public class Enemy1JJ extends Enemy1n {
}
