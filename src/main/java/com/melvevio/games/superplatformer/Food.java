/*
 * A 64 by 64 entity that loops the first three frames of the food strip at 12 fps.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Food extends Entity {

    private Clip clip = new Clip(SuperPlatformer.atlas.findRegion("food"),64,64);

    public Food() {
        setSize(64,64);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,2},true);
    }
}
