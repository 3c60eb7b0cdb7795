package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Listens for MessageEvents only; onMessage gets the actor that fired the event and its id.
 */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent)) {
            return false;
        }
        // The target is the actor that fired the event, not the actor this listener is on.
        onMessage(event.getTarget(), ((MessageEvent) event).getId());
        return true;
    }

    public abstract void onMessage(Actor sender, int id);
}
