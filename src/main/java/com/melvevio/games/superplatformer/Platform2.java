/*
 * Waypoint platform drawn with the platform2 strip. Posts are added with addPost, then ready
 * selects a first target. On each update, arriving within the squared tolerance of nextStop makes
 * changeTrip aim at the next post in a wrapping cycle. The platform then accelerates at 200 along
 * the larger axis of the gap, from rest, with speed capped at 100 on each axis. Both the posts and
 * the ready call must come before updates begin.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Platform2  extends Entity {

    private Array<Vector2> posts = new Array<Vector2>();

    private Vector2 nextStop;
    /**
     * This is a squared distance, matched against pos.dst2.
     */
    private float tolerance2 = 100; // 10px
    private int tripId;

    private boolean isReference;
    private boolean hasReady = true;

    private Clip clip;

    public Platform2() {
        super();

        airFriction = 0;
        friction = 0;
        maxSpeedX = 100;
        maxSpeedY = 100;

        clip = new Clip(SuperPlatformer.atlas.findRegion("platform2"),192,64);

        setSize(192,64);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,2,3},true);

        edgeUpdateLimRatio = 3f;

    }

    public void setAsRefference() {
        // Switches the loop to frames 0 and 1 only.
        clip.playFrames(new int[]{0,1},true);
    }

    public void ready() {
        // changeTrip increments first, so with three posts the first target is post 1. With a
        // single post it wraps straight back to post 0.
        tripId = 0;
        changeTrip();
        hasReady = true;
    }

    private void changeTrip() {
        tripId++;
        if (tripId == posts.size) {
            tripId = 0;
        }

        nextStop = posts.get(tripId);

        // From (0,0) to (-5,40), the y part dominates, x is zeroed, and the acceleration becomes
        // (0,200). Equal parts keep a diagonal direction.
        Vector2 traj = nextStop.cpy().sub(pos);
        if (Math.abs(traj.x) > Math.abs(traj.y)) {
            traj.y = 0;
        }
        if (Math.abs(traj.y) > Math.abs(traj.x)) {
            traj.x = 0;
        }

        a = traj.nor().scl(200);
        // Each leg begins at zero velocity, so the 100 cap is reached through the acceleration
        // alone.
        setV(0,0);
    }

    @Override
    public void update(float delta) {


        if (hasReady) {
            if (Math.abs(pos.dst2(nextStop)) < tolerance2) {
                changeTrip();
            }
        }

        // Movement runs after any change of target, so the new direction takes effect immediately.
        super.update(delta);
    }

    public void addPost(float x,float y) {
        posts.add(new Vector2(x,y));
    }

    public void addPost(Vector2 pos) {
        addPost(pos.x,pos.y);
    }
}
