package com.melvevio.games.superplatformer.enemies;

/**
 * Base of EnemyShark and EnemyOctopus: Enemy111's state machine, with the clip set by
 * the subclass.
 */
public class Enemy111Shark extends Enemy111 {
}
