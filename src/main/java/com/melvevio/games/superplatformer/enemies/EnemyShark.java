/*
 * Sets up a water-sensitive enemy animated from the "enemyshark" atlas region, with a clip
 * listener that clears waitingOnComplete when an animation finishes. Each inWater call drains
 * health until die is called.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyShark extends Enemy111Shark {
    protected float health = 1; // enemy health

    public EnemyShark(Level level) {
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemyshark"), 120, 80);
        setSize(54,54);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });

    }

    @Override
    public void inWater(float delta){
        // Health drops by 6 per second of water contact, so the starting 1 lasts about a sixth of
        // a second, roughly ten updates at 60 frames per second.
        health -= 6*delta;
        if(health<=0)die();
    }

}
