package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen on a fixed 1024x600 world, fitted to the window. It reports to its owner (the game)
 * through call(code); a paused screen still acts, so its buttons work, but the World and
 * ActorClips in it stand still.
 */
public class StageGame extends Stage {

    public static final float WIDTH = 1024, HEIGHT = 600;

    public interface Callback {
        void onCall(StageGame stage, int code);
    }

    private Callback callback;
    private boolean paused;

    public StageGame() {
        // FitViewport keeps the aspect ratio: a window of another shape gets bars, and world units
        // stay 1024x600.
        super(new FitViewport(WIDTH, HEIGHT));
        // Android's Back would otherwise close the app before the screen's keyDown sees it.
        Gdx.input.setCatchKey(Keys.BACK, true);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set the code is dropped.
     */
    protected void call(int code) {
        if (callback != null) {
            callback.onCall(this, code);
        }
    }

    public void resize(int width, int height) {
        // true centres the camera on the world, so 0,0 is the bottom-left of the visible area.
        getViewport().update(width, height, true);
    }

    @Override
    public void draw() {
        // Several screens share the window; each applies its own viewport before drawing.
        getViewport().apply(true);
        super.draw();
    }

    public void addChild(Actor actor) {
        addActor(actor);
    }

    // fillWidth / fillHeight: stretch the actor to the world's width / height (a false side keeps
    // its size); either way the actor is placed at 0,0.
    public void fillScreen(Actor actor, boolean fillWidth, boolean fillHeight) {
        if (fillWidth) {
            // The stage's width and height are the world's 1024x600, whatever the window size.
            actor.setWidth(getWidth());
        }
        if (fillHeight) {
            actor.setHeight(getHeight());
        }
        actor.setPosition(0, 0);
    }

    public void centerActorX(Actor actor) {
        centerActorX(actor, false);
    }

    // pack: size a Layout (Label, Table...) to its preferred size first, so the centring uses the
    // width it will draw at.
    public void centerActorX(Actor actor, boolean pack) {
        if (pack && actor instanceof Layout) {
            ((Layout) actor).pack();
        }
        // An actor wider than the world gets a negative x.
        actor.setX((getWidth() - actor.getWidth()) / 2);
    }

    public void centerActorXY(Actor actor) {
        centerActorX(actor);
        actor.setY((getHeight() - actor.getHeight()) / 2);
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }
}
