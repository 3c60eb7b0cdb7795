/*
 * Drives a Clip by hand in fixed steps and records what its listener hears: the frame numbers go
 * into an IntArray and the completes into a one-slot counter. At 10 frames a second each 0.1 s
 * update moves exactly one frame, so the number of updates gives the expected frames and passes.
 * The last test puts two ActorClips in a StageGame and checks that pausing the stage holds one
 * clip still while the other, marked noPaused, keeps playing.
 */
package com.melvevio.games;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntArray;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clip timing and callbacks, and ActorClip in a paused StageGame, on libGDX's headless backend.
 */
public class ClipTest {

    /**
     * At the 10 fps every clip is given, one STEP is exactly one frame.
     */
    private static final float STEP = 0.1f;

    /**
     * Shared by every clip; built once in setUp.
     */
    private static TextureRegion region;

    @BeforeClass
    public static void setUp() {
        // Runs before the Texture below is made, because a libGDX Texture is created through
        // Gdx.gl.
        gpu.StandInGL.install();
        // 4x4 px cut into 2x2 frames: frames 0..3.
        region = new TextureRegion(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)));
    }

    /**
     * The clip cuts the region into 2x2 frames and plays at 10 fps; its listener appends each
     * frame it reports to frames and counts each pass in completes[0], a one-slot array because
     * the anonymous listener can only capture final locals.
     */
    private static Clip clip(final IntArray frames, final int[] completes) {
        Clip clip = new Clip(region, 2, 2);
        clip.setFPS(10);
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
                frames.add(num);
            }

            public void onComplete() {
                completes[0]++;
            }
        });
        return clip;
    }

    @Test
    public void onCompleteEndsEveryPassOfLoopingAndOneShotClips() {
        IntArray frames = new IntArray();
        int[] completes = {0};
        Clip looping = clip(frames, completes);
        // Starting on frame 3, the six updates report 1, 2, 3, 1, 2, 3, so the start frame itself
        // is not reported and each return to it ends a pass, which makes two completes.
        looping.playFrames(new int[] {3, 1, 2}, true);
        for (int i = 0; i < 6; i++) looping.update(STEP);
        assertEquals(2, completes[0]);
        assertEquals("[1, 2, 3, 1, 2, 3]", frames.toString());

        completes[0] = 0;
        Clip once = clip(new IntArray(), completes);
        // Not looping, the same three frames stop on the last entry, 2, and complete once, though
        // the clip is updated six times.
        once.playFrames(new int[] {3, 1, 2}, false);
        for (int i = 0; i < 6; i++) once.update(STEP);
        assertEquals(1, completes[0]);
        assertEquals(2, once.getFrame());
    }

    @Test
    public void singleFrameHoldsWithoutCallbacks() {
        IntArray frames = new IntArray();
        int[] completes = {0};
        Clip clip = clip(frames, completes);
        clip.playFrames(new int[] {0, 1}, true);
        // singleFrame replaces the looping list; a full second (ten frames' worth) then leaves
        // frame 3 shown, with no onFrame and no onComplete.
        clip.singleFrame(3);
        clip.update(1);
        assertEquals(3, clip.getFrame());
        assertEquals(0, frames.size + completes[0]);
    }

    @Test
    public void pausedStageStopsActorClipsUnlessNoPaused() {
        StageGame stage = new StageGame();
        Clip still = clip(new IntArray(), new int[1]);
        Clip moving = clip(new IntArray(), new int[1]);
        for (Clip clip : new Clip[] {still, moving}) {
            clip.playFrames(new int[] {0, 1}, true);
            ActorClip actor = new ActorClip(clip);
            // Only the second actor ignores the pause.
            actor.noPaused = clip == moving;
            stage.addChild(actor);
        }
        stage.pause();
        // One step on the paused stage: the paused clip stays on frame 0 and the noPaused one
        // moves to 1.
        stage.act(STEP);
        assertEquals(0, still.getFrame());
        assertEquals(1, moving.getFrame());
        stage.dispose();
    }
}
