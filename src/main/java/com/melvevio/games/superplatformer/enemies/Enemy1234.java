package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the walking enemies that bring their own clip and state machine (Enemy1n, Enemy1ofnot,
 * EnemyTest, EnemyWith, EnemyBulletBoss1).
 */
public abstract class Enemy1234 extends Enemy {
}
