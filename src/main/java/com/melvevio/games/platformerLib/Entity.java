package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;

/**
 * A group with a body: a box of its size, or a circle centred in it after setRadius. Its World
 * calls update() each step, which moves the body under gravity against the world's solids. The
 * origin stays at the centre, so scaling by -1 mirrors it in place.
 */
public class Entity extends Group {

    /** Bottom-left corner, kept equal to getX(), getY(). */
    public Vector2 pos = new Vector2();
    /**
     * Velocity in px/s.
     */
    public Vector2 v = new Vector2();
    /**
     * Extra acceleration in px/s², added every step on top of gravity.
     */
    public Vector2 a = new Vector2();

    /**
     * Speed lost per second (px/s) while on a solid; airFriction applies in the air. Both only
     * slow x.
     */
    public float friction = 800;
    public float airFriction = 100;
    /** Share of the spin speed lost per second. */
    public float aFriction = 0;
    /** Share of the speed kept when bouncing off a solid. */
    public float restitution = 0;
    /**
     * Caps applied after friction each step; 1500 limits a fall to 25 px per step at 1/60 s.
     */
    public float maxSpeedX = 400;
    public float maxSpeedY = 1500;
    /**
     * Multiplies the world's gravity: 0.5 falls half as fast, a negative value rises.
     */
    public float gravityRatio = 1;
    public boolean noGravity;
    public boolean noCollision;
    /** How far outside the view, in multiples of its own size, the entity still updates. */
    public float edgeUpdateLimRatio = 1;

    /** Landing speed (px/s) below which a body stays on the floor instead of bouncing. */
    private static final float REST_SPEED = 100;

    private Image image;
    private Clip clip;
    private float radius;
    private float aSpeed;
    private boolean inAir = true;
    private Entity ground;
    private float groundX;

    public void setImage(Image image) {
        if (this.image != null) {
            this.image.remove();
        }
        this.image = image;
        if (image != null) {
            // Index 0 puts the image behind every other child.
            addActorAt(0, image);
            centerImage();
        }
    }

    /** The image keeps its own size, centred on the body (Debris2's pieces are larger than their body). */
    private void centerImage() {
        image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
    }

    /**
     * The clip is advanced in act() and drawn centred horizontally and bottom-aligned, plus its
     * own offset. Null clears it.
     */
    public void setClip(Clip clip) {
        this.clip = clip;
    }

    public void setV(float x, float y) {
        v.set(x, y);
    }

    public void setVX(float x) {
        v.x = x;
    }

    public void setVY(float y) {
        v.y = y;
    }

    /**
     * Angle in radians from +x: speed 100 at PI/2 gives 0,100.
     */
    public void setVRad(float speed, float rad) {
        v.set(MathUtils.cos(rad) * speed, MathUtils.sin(rad) * speed);
    }

    public void setASpeed(float degPerSec) {
        aSpeed = degPerSec;
    }

    /** A radius above 0 makes the body a circle centred in the entity; 0 makes it a box again. */
    public void setRadius(float r) {
        radius = r;
    }

    public boolean isInAir() {
        return inAir;
    }

    public World getWorld() {
        for (Group g = getParent(); g != null; g = g.getParent()) {
            if (g instanceof World) {
                return (World) g;
            }
        }
        return null;
    }

    /** Called on side and ceiling contacts, and on floor contacts only with noGravity. */
    public void hitWall(Entity solid) {
    }

    /** Called by the World instead of update() while the entity is too far outside the view. */
    public void onSkipUpdate() {
    }

    public void update(float delta) {
        World world = getWorld();

        // Riding: follow the solid stood on since the last step, staying exactly on its top.
        Entity stoodOn = inAir ? null : ground;
        if (stoodOn != null) {
            pos.x += stoodOn.pos.x - groundX;
            // Set exactly rather than adding the solid's y change, so a solid moving up or down
            // carries the body without sinking into it or lifting off.
            pos.y = stoodOn.bodyBottom() + stoodOn.bodyHeight() - bodyOffY();
        }

        if (!noGravity && world != null) {
            // Gravity is negative (down): -1500 at 1/60 s adds -25 px/s per step.
            v.y += world.gravity * gravityRatio * delta;
        }
        v.mulAdd(a, delta);

        float f = (inAir ? airFriction : friction) * delta;
        // Friction brings x speed toward 0 but never past it: v.x 5 with f 13.3 becomes 0, not
        // -8.3.
        v.x = v.x > 0 ? Math.max(0, v.x - f) : Math.min(0, v.x + f);
        v.x = MathUtils.clamp(v.x, -maxSpeedX, maxSpeedX);
        v.y = MathUtils.clamp(v.y, -maxSpeedY, maxSpeedY);

        if (aSpeed != 0) {
            // Independent of frame rate: with aFriction 0.5, half the spin is left after one
            // second however the second is split; 1 or more stops it at once.
            aSpeed *= (float) Math.pow(Math.max(0, 1 - aFriction), delta);
            setRotation(getRotation() + aSpeed * delta);
        }

        // Reset every step; only a floor contact in collideY sets them again, so walking off a
        // ledge shows as in air on the next step.
        inAir = true;
        ground = null;
        boolean collide = !noCollision && world != null;
        // x moves and is resolved before y, so a corner contact is settled one axis at a time.
        float from = pos.x;
        pos.x += v.x * delta;
        if (collide) {
            collideX(world.getSolids(), from);
        }
        from = pos.y;
        pos.y += v.y * delta;
        if (collide) {
            collideY(world.getSolids(), from);
        }
        // setPosition leads to positionChanged, which copies back into pos, so the two stay equal.
        setPosition(pos.x, pos.y);
    }

    private void collideX(Array<Entity> solids, float fromX) {
        for (int i = 0; i < solids.size; i++) {
            Entity s = solids.get(i);
            // Only an overlap made by this move is a side contact; others are left to the y pass.
            if (s == this || pos.x == fromX || !overlaps(s) || overlapsAt(s, fromX, pos.y)) {
                continue;
            }
            if (pos.x > fromX) {
                // Moving right: the body's right edge goes on the solid's left edge.
                pos.x = s.bodyLeft() - bodyWidth() - bodyOffX();
                // Only speed still heading into the solid is reversed and scaled by restitution; a
                // body already moving away keeps its speed.
                if (v.x > 0) v.x = -v.x * restitution;
            } else {
                pos.x = s.bodyLeft() + s.bodyWidth() - bodyOffX();
                if (v.x < 0) v.x = -v.x * restitution;
            }
            hitWall(s);
        }
    }

    private void collideY(Array<Entity> solids, float fromY) {
        for (int i = 0; i < solids.size; i++) {
            Entity s = solids.get(i);
            if (s == this || !overlaps(s)) {
                continue;
            }
            // Moving down means landing on top; moving up means a head hit.
            boolean onTop = pos.y < fromY;
            if (pos.y == fromY || overlapsAt(s, pos.x, fromY)) {
                // The solid moved into this body: push it out on the side of its centre.
                onTop = centerY() > s.centerY();
            }
            if (onTop) {
                pos.y = s.bodyBottom() + s.bodyHeight() - bodyOffY();
                // A resting body gains only a step or two of gravity; bouncing that would never let it settle.
                if (v.y < 0) v.y = v.y < -REST_SPEED ? -v.y * restitution : 0;
                inAir = false;
                ground = s;
                // groundX lets the next update move the body by however far the solid moved in x.
                groundX = s.pos.x;
                // Landing under gravity is standing, not a hit.
                if (noGravity) {
                    hitWall(s);
                }
            } else {
                pos.y = s.bodyBottom() - bodyHeight() - bodyOffY();
                if (v.y > 0) v.y = -v.y * restitution;
                hitWall(s);
            }
        }
    }

    /** True when the two bodies overlap (touching edges do not count). */
    public boolean overlaps(Entity other) {
        // Squared distances are compared, so no square root is needed.
        if (radius > 0 && other.radius > 0) {
            float r = radius + other.radius;
            return Vector2.dst2(centerX(), centerY(), other.centerX(), other.centerY()) < r * r;
        }
        if (radius > 0) {
            return circleOverlapsBox(this, other);
        }
        if (other.radius > 0) {
            return circleOverlapsBox(other, this);
        }
        // Strict comparisons: a body pushed out to exactly touch a solid no longer overlaps it.
        return pos.x < other.pos.x + other.getWidth() && pos.x + getWidth() > other.pos.x
                && pos.y < other.pos.y + other.getHeight() && pos.y + getHeight() > other.pos.y;
    }

    private boolean overlapsAt(Entity other, float x, float y) {
        float px = pos.x, py = pos.y;
        // Only pos moves for the test and is restored before returning; the actor's own position
        // is not touched.
        pos.set(x, y);
        boolean result = overlaps(other);
        pos.set(px, py);
        return result;
    }

    private static boolean circleOverlapsBox(Entity c, Entity b) {
        // The box's nearest point to the circle's centre; with the centre inside the box it is the
        // centre itself, at distance 0.
        float nx = MathUtils.clamp(c.centerX(), b.pos.x, b.pos.x + b.getWidth());
        float ny = MathUtils.clamp(c.centerY(), b.pos.y, b.pos.y + b.getHeight());
        return Vector2.dst2(c.centerX(), c.centerY(), nx, ny) < c.radius * c.radius;
    }

    private float centerX() {
        return pos.x + getWidth() / 2;
    }

    private float centerY() {
        return pos.y + getHeight() / 2;
    }

    // The body's bounding box relative to pos: the whole entity, or the circle's square.
    private float bodyOffX() {
        // A 25x25 entity with radius 10 has an offset of 2.5 and a body 20 px wide.
        return radius > 0 ? getWidth() / 2 - radius : 0;
    }

    private float bodyOffY() {
        return radius > 0 ? getHeight() / 2 - radius : 0;
    }

    private float bodyWidth() {
        return radius > 0 ? radius * 2 : getWidth();
    }

    private float bodyHeight() {
        return radius > 0 ? radius * 2 : getHeight();
    }

    private float bodyLeft() {
        return pos.x + bodyOffX();
    }

    private float bodyBottom() {
        return pos.y + bodyOffY();
    }

    @Override
    protected void positionChanged() {
        // Keeps pos in step when the level or an action moves the actor directly.
        pos.set(getX(), getY());
    }

    @Override
    protected void sizeChanged() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        if (image != null) {
            // The image keeps its own size, so it is centred again on every resize.
            centerImage();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (clip != null) {
            clip.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean transform = isTransform();
        if (transform) {
            applyTransform(batch, computeTransform());
        }
        if (clip != null) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            // With a transform the batch is already at the entity's corner, so draw at 0,0;
            // otherwise at getX, getY.
            float x = transform ? 0 : getX();
            float y = transform ? 0 : getY();
            // A 64 px wide clip on a 44 px wide hero starts 10 px left of the body.
            clip.draw(batch, x + (getWidth() - clip.getWidth()) / 2, y);
        }
        drawChildren(batch, parentAlpha);
        if (transform) {
            resetTransform(batch);
        }
    }
}
