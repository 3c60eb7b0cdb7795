/*
 * Builds an animated heads-up bar as an Entity. A clip cut from the starb1 region plays a fixed
 * frame sequence at 12 FPS, and face, track and fill images are laid out from
 * SuperPlatformer.atlas, which must be loaded before construction. setValue turns a ratio into the
 * fill width.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class StarBar extends Entity {
    private Image bar,face,track,barbar;
    private Clip clip;
    private float fullWidth = 100;
    public StarBar() {
        clip = new Clip(SuperPlatformer.atlas.findRegion("starb1"),160,39);
        setSize(160,39);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,1,2,2,1,0,0,0},true);

        edgeUpdateLimRatio = 3;

        clip.setPosition(-10,4);
        clip.setX(60);
        clip.setY(4);

        barbar = new Image(SuperPlatformer.atlas.findRegion("barbar"));
        barbar.setX(-10);
        barbar.setY(4);

        face = new Image(SuperPlatformer.atlas.findRegion("health_bar_face1"));
        face.setX(300);
        face.setY(1);

        NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("health_bar_track"),6,6,6,6);

        track = new Image(patch);
        track.setWidth(fullWidth + 8);
        track.setX(35);
        // Puts the track's top edge level with the face's top edge.
        track.setY(face.getTop() - track.getHeight());

        patch = new NinePatch(SuperPlatformer.atlas.findRegion("health_bar_bar"),1,1,6,6);
        bar = new Image(patch);
        bar.setX(track.getX() + 6);
        bar.setY(track.getY() - 6);

        // Replaces the earlier 160x39 size with the track's right edge (35 + 108 = 143) and the
        // face's height.
        setSize(track.getRight(),face.getHeight());
    }

    public void setValue(float ratio){
        // The ratio is not clamped, so 0.5 gives width 50. Under 0.02 the width falls below 2 and
        // the bar is hidden, though its width is still set.
        float w = ratio * fullWidth;
        if(w < 2){
            bar.setVisible(false);
        }
        else{
            bar.setVisible(true);
        }
        bar.setWidth(w);
    }
}
