package com.melvevio.games.superplatformer.enemies;

/**
 * The sliding enemy: EnemyTest's walker (no friction, full bounce, turns at walls). The level makes its
 * touch call attackedBy(Enemy2) on every other living enemy.
 */
public class Enemy2 extends EnemyTest {
}
