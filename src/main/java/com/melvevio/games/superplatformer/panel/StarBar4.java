/*
 * Builds an animated heads-up bar as an Entity, with a clip cut from the starb4 region playing a
 * fixed frame sequence at 12 FPS. Face, track and fill images are taken from
 * SuperPlatformer.atlas, so the atlas must be loaded before construction. setValue turns a ratio
 * into the fill width.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class StarBar4 extends Entity {
    private Image bar,face,track,barbar;
    private Clip clip;
    private float fullWidth = 100;
    public StarBar4() {
        clip = new Clip(SuperPlatformer.atlas.findRegion("starb4"),160,39);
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
        // Keeps the track's top edge at the face's top edge.
        track.setY(face.getTop() - track.getHeight());

        patch = new NinePatch(SuperPlatformer.atlas.findRegion("health_bar_bar"),1,1,6,6);
        bar = new Image(patch);
        bar.setX(track.getX() + 6);
        bar.setY(track.getY() - 6);

        // Resizes from 160x39 to the track's right edge (35 + 108 = 143) by the face's height.
        setSize(track.getRight(),face.getHeight());
    }

    public void setValue(float ratio){
        // With no clamping, ratio 0.4 gives 40. Below 0.02 the width drops under 2 and the bar is
        // hidden, though its width is still updated.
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
