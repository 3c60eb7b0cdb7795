package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Shows a Clip as a scene2d actor the size of one frame. The clip stops while its StageGame is
 * paused, unless noPaused is set.
 */
public class ActorClip extends Actor {

    public boolean noPaused;

    private final Clip clip;

    public ActorClip(Clip clip) {
        this.clip = clip;
        setSize(clip.getWidth(), clip.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Stage stage = getStage();
        // Off a StageGame, or with noPaused set, the clip always runs; otherwise a paused stage
        // freezes it.
        if (noPaused || !(stage instanceof StageGame) || !((StageGame) stage).isPaused()) {
            clip.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // The batch colour tints the frame; alpha is multiplied by the parents' so their fades
        // reach it.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        clip.draw(batch, getX(), getY(), getOriginX(), getOriginY(), getScaleX(), getScaleY(), getRotation());
    }
}
