/*
 * Moving platform that travels between waypoints added with addPost. ready starts the cycle. Each
 * time update finds the platform close to nextStop, changeTrip chooses the next post, wrapping
 * back to the first. It then starts the platform from rest, accelerating at 200 toward that post
 * along the dominant axis, with speed capped at 100 on each axis. Posts must be added before
 * ready, and ready must run before update, which reads nextStop.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Platform  extends Entity {

    private Array<Vector2> posts = new Array<Vector2>();

    private Vector2 nextStop;
    /**
     * The value is compared with dst2, a squared distance, so no square root is needed.
     */
    private float tolerance2 = 100; // 10px
    private int tripId;

    private boolean isReference;
    private boolean hasReady = true;

    private Clip clip;

    public Platform() {
        super();

        airFriction = 0;
        friction = 0;
        maxSpeedX = 100;
        maxSpeedY = 100;

        clip = new Clip(SuperPlatformer.atlas.findRegion("platform"),192,64);

        setSize(192,64);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,2,3},true);

        edgeUpdateLimRatio = 3f;

    }

    public void setAsRefference() {
        // Limits the loop to frames 0 and 1 instead of all four.
        clip.playFrames(new int[]{0,1},true);
    }

    public void ready() {
        // tripId is incremented before use, so the first target is post 1, or post 0 when only one
        // post exists; at least one post is needed.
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

        // From (0,0) to (30,10), |30| > |10| zeroes y, so the acceleration becomes (200,0). When
        // |x| equals |y|, neither part is zeroed and the motion is diagonal.
        Vector2 traj = nextStop.cpy().sub(pos);
        if (Math.abs(traj.x) > Math.abs(traj.y)) {
            traj.y = 0;
        }
        if (Math.abs(traj.y) > Math.abs(traj.x)) {
            traj.x = 0;
        }

        a = traj.nor().scl(200);
        // Velocity is cleared so each leg starts from rest under the new acceleration.
        setV(0,0);
    }

    @Override
    public void update(float delta) {


        if (hasReady) {
            if (Math.abs(pos.dst2(nextStop)) < tolerance2) {
                changeTrip();
            }
        }

        // The stop check runs before movement, so a new acceleration already applies in this step.
        super.update(delta);
    }

    public void addPost(float x,float y) {
        posts.add(new Vector2(x,y));
    }

    public void addPost(Vector2 pos) {
        addPost(pos.x,pos.y);
    }
}
