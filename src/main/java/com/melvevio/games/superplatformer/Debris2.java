/*
 * Poolable piece of brick debris. reset gives it one of four atlas images at random. start sets a
 * random lifetime, velocity and spin. update counts the lifetime down and fires ON_FINISHED once
 * when it runs out. start has to be called on each use, because nothing else sets the timer or the
 * motion.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;

public class Debris2 extends Entity implements Pool.Poolable {

    public static int ON_FINISHED = 1;

    private float time;
    private Image d1 = new Image(SuperPlatformer.atlas.findRegion("brick_d22"));
    private Image d2 = new Image(SuperPlatformer.atlas.findRegion("brick_d11"));
    private Image d3 = new Image(SuperPlatformer.atlas.findRegion("brick_d33"));
    private Image d4 = new Image(SuperPlatformer.atlas.findRegion("brick_d44"));
    private Image d5 = new Image(SuperPlatformer.atlas.findRegion("brick_d22"));

    public Debris2() {
        super();
        setSize(3, 3);

        // These physics settings are made once in the constructor, so they stay the same across
        // pooled reuses.
        airFriction = 0;
        aFriction = 0.2f;
        edgeUpdateLimRatio = 1;

        // Calling reset here means a new instance has an image before it is first started.
        reset();
    }

    public void start() {
        // Math.random is in [0,1), so time falls in [1.5, 3.0); a draw of 0.4 gives 2.1 seconds.
        time = (float) ( Math.random() * 1.5 + 1.5);
        setV(0,0);
        // The horizontal speed falls in [-100, 100), the vertical in [0, 100), and the angular
        // speed below in [-360, 360).
        setVX((float) (Math.random() * 200 - 100));
        setVY((float) (Math.random() * 100));
        setASpeed((float) (Math.random() * 720 - 360));
    }

    @Override
    public void reset() {

        // Because Math.random stays below 1, r is 0 to 3; a draw of 0.6 gives r = 2 and the d3
        // image.
        int r = (int) (Math.random() * 4);

        if (r == 0) {
           setImage(d1);
        }else if (r == 1) {
            setImage(d2);
        }else if (r ==2 ) {
            setImage(d3);
        } else if (r ==3 ) {
            setImage(d4);
        } else if (r ==4 ) {
            setImage(d2);
        }

    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The time > 0 guard means ON_FINISHED fires once. After the timer reaches zero, updates
        // skip the countdown until start sets it again.
        if (time > 0) {
            time -= delta;
            if (time <= 0) {
                fire(new MessageEvent(ON_FINISHED));
            }
        }
    }




}
