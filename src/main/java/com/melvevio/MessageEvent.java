package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries a message id. Fired with Actor.fire, it bubbles up through the
 * parents, so a MessageListener on the world or stage hears what its children report.
 */
public class MessageEvent extends Event {

    private final int id;

    /**
     * The id means whatever the firing class says, such as Bullet.REMOVE or Enemy.DIE.
     */
    public MessageEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
