package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.StageGame;

/**
 * Steps the Entity children each act and holds the solids they collide with. Entities too far
 * outside the view get onSkipUpdate() instead of update(). Nothing moves while the StageGame is
 * paused.
 */
public class World extends Group {

    public float gravity = -1500;

    private final Array<Entity> solids = new Array<Entity>();
    /**
     * Starts as the first screen; the level moves it with the camera.
     */
    private final Rectangle view = new Rectangle(0, 0, StageGame.WIDTH, StageGame.HEIGHT);
    private final Rectangle box = new Rectangle();

    /**
     * Solids are only collided with; add them as children too if they should draw or move.
     */
    public void addSolid(Entity solid) {
        solids.add(solid);
    }

    public void removeSolid(Entity solid) {
        solids.removeValue(solid, true);
    }

    public Array<Entity> getSolids() {
        return solids;
    }

    /** The visible part of the world, in world coordinates. */
    public void setView(float x, float y, float width, float height) {
        view.set(x, y, width, height);
    }

    public Rectangle getView() {
        return view;
    }

    @Override
    public void act(float delta) {
        Stage stage = getStage();
        // Returning before super.act also stops the children acting, so their clips and actions
        // freeze too.
        if (stage instanceof StageGame && ((StageGame) stage).isPaused()) {
            return;
        }
        // Entities may remove themselves (or others) while stepping, so step over a snapshot.
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            // Skips what was removed earlier in this loop; the snapshot still lists it.
            if (!(actors[i] instanceof Entity) || actors[i].getParent() != this) {
                continue;
            }
            Entity e = (Entity) actors[i];
            float mx = e.getWidth() * e.edgeUpdateLimRatio;
            float my = e.getHeight() * e.edgeUpdateLimRatio;
            // A 25x25 bullet with ratio 0.1 keeps updating only while within 2.5 px of the view.
            box.set(e.pos.x - mx, e.pos.y - my, e.getWidth() + 2 * mx, e.getHeight() + 2 * my);
            if (box.overlaps(view)) {
                e.update(delta);
            } else {
                e.onSkipUpdate();
            }
        }
        children.end();
        // Children act after all bodies have moved, so clips and actions see this step's
        // positions.
        super.act(delta);
    }
}
