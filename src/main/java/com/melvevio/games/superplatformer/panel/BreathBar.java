/*
 * Builds a water-themed gauge as a scene2d Group from a face image, a stretchable track and a fill
 * bar, all cut from SuperPlatformer.atlas, which must be loaded before construction; setValue
 * later resizes only the fill.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class BreathBar extends Group {
    private Image bar,face,track;
    /**
     * Fill width at ratio 1; the track is made 8 wider to frame it.
     */
    private float fullWidth = 100;
    public BreathBar(){
        face = new Image(SuperPlatformer.atlas.findRegion("health_bar_face_water"));
        addActor(face);
        face.setX(350);
        face.setY(40);

        NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("health_bar_track"),6,6,6,6);

        track = new Image(patch);
        track.setWidth(fullWidth + 8);
        track.setX(386);
        addActor(track);
        // Aligns the track's top edge with the face's top edge.
        track.setY(face.getTop() - track.getHeight());

        patch = new NinePatch(SuperPlatformer.atlas.findRegion("health_bar_bar_water"),1,1,6,6);
        bar = new Image(patch);
        addActor(bar);
        bar.setX(track.getX() + 5.5f);
        bar.setY(track.getY() - 5.5f);

        setSize(track.getRight(),face.getHeight());
    }

    public void setValue(float ratio){
        // The ratio is not clamped: 0.5 gives 50 and 1.5 gives 150. Below 2 (ratio under 0.02) the
        // bar is hidden but still resized.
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
