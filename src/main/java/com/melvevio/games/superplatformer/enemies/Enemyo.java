package com.melvevio.games.superplatformer.enemies;

/**
 * Base of the floating enemies that bring their own clip and state machine (Enemy222).
 */
public abstract class Enemyo extends Enemy {
}
