package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * A frame animation cut from one region. It is not an actor: its owner advances it with update()
 * and draws it at the owner's position plus the clip's own offset.
 */
public class Clip {

    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    private final TextureRegion[] frames;
    private final int frameWidth, frameHeight;
    private final Array<ClipListener> listeners = new Array<ClipListener>();

    private float x, y;
    private float frameTime = 1f / 12;
    private float time;

    private int[] sequence;
    private int index;
    private int frame;
    private boolean loop;
    private boolean playing;
    // Counts playFrames and singleFrame calls, so a listener that starts another sequence from
    // onComplete is not overridden by the wrap that follows.
    private int plays;

    /**
     * Frames are numbered row by row, left to right, from the top-left of the region.
     */
    public Clip(TextureRegion region, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // split drops any partial row or column at the right and bottom: a 200x80 region with
        // 64x80 frames gives 3 frames.
        TextureRegion[][] grid = region.split(frameWidth, frameHeight);
        Array<TextureRegion> all = new Array<TextureRegion>(TextureRegion.class);
        for (TextureRegion[] row : grid) {
            all.addAll(row);
        }
        frames = all.toArray();
    }

    public void setFPS(int fps) {
        // An fps of 0 gives an infinite frame time, so a playing clip never advances.
        frameTime = 1f / fps;
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts over at frames[0]. Each pass through the list ends with onComplete; a looping clip
     * then starts the next pass, otherwise it stays on the last entry.
     */
    public void playFrames(int[] frames, boolean loop) {
        plays++;
        sequence = frames;
        this.loop = loop;
        index = 0;
        // The array must hold at least one entry; an empty one throws here.
        frame = frames[0];
        time = 0;
        playing = true;
    }

    /**
     * Shows one frame and holds it, with no callbacks, until the next play call.
     */
    public void singleFrame(int frame) {
        plays++;
        sequence = null;
        playing = false;
        this.frame = frame;
    }

    public void update(float delta) {
        if (!playing) {
            return;
        }
        time += delta;
        // playing is checked again because a non-looping clip stops inside the loop; a long delta
        // steps several frames in one call, with callbacks for each.
        while (playing && time >= frameTime) {
            time -= frameTime;
            step();
        }
    }

    private void step() {
        if (index < sequence.length - 1) {
            index++;
            frame = sequence[index];
            for (int i = 0; i < listeners.size; i++) listeners.get(i).onFrame(frame);
            return;
        }
        // If a listener called playFrames or singleFrame, its new state stands and the wrap or
        // stop below is skipped.
        int play = plays;
        for (int i = 0; i < listeners.size; i++) listeners.get(i).onComplete();
        if (play != plays) {
            return;
        }
        if (loop) {
            index = 0;
            frame = sequence[0];
            // The wrap back to the first entry reports onFrame like any other step.
            for (int i = 0; i < listeners.size; i++) listeners.get(i).onFrame(frame);
        } else {
            playing = false;
        }
    }

    public void draw(Batch batch, float x, float y) {
        // Drawn at natural size with no scale or rotation; the other draw applies those.
        batch.draw(frames[frame], x + this.x, y + this.y);
    }

    /**
     * The origin is relative to the frame's bottom-left corner.
     */
    public void draw(Batch batch, float x, float y, float originX, float originY, float scaleX, float scaleY,
            float rotation) {
        // Sized to one frame so scale and rotation act about the given origin.
        batch.draw(frames[frame], x + this.x, y + this.y, originX, originY, frameWidth, frameHeight, scaleX, scaleY,
                rotation);
    }

    public int getFrame() {
        return frame;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return frameWidth;
    }

    public float getHeight() {
        return frameHeight;
    }
}
