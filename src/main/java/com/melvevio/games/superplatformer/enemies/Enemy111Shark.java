package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the water enemies (EnemyShark, EnemyOctopus): Enemy111's state machine, with the clip set by
 * the subclass.
 */
public class Enemy111Shark extends Enemy111 {
}
