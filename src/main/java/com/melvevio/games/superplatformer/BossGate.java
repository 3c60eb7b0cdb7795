/*
 * Fixed entity sized 64 by 256 that shows the boss_gate image from the shared atlas.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class BossGate extends Entity {

    public BossGate() {
        setSize(64, 256);
        setImage(new Image(SuperPlatformer.atlas.findRegion("boss_gate")));
    }
}
