/*
 * Puts each Entity into a World with a floor solid and steps it at 60 frames a second, checking
 * physics only through what the entity shows afterwards: position, velocity, air state, rotation,
 * and the wall hits and skipped updates its overrides record. The tests cover gravity and landing,
 * walls and full bounces, speed caps, angular friction, noCollision, riding a moving solid, and
 * the skip past the view's edge. Each test starts from a new World because JUnit makes a new
 * instance for every test.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.Test;

/**
 * Entity physics stepped by a World over a floor (y 0..32) in a 1024x600 view.
 */
public class EntityTest {

    private World world;
    /**
     * Filled by each body's hitWall, in the order the hits happen.
     */
    private final Array<Entity> hits = new Array<Entity>();
    /**
     * Counts onSkipUpdate calls over all bodies of the test.
     */
    private int skips;

    @Before
    public void setUp() {
        world = new World();
        // The 1024x600 view is the one whose right edge decides, in the last test, which bodies
        // skip.
        world.setView(0, 0, 1024, 600);
        // The floor's top is at y 32, where every landed 32x32 body ends up.
        world.addSolid(solid(0, 0, 1024, 32));
    }

    /**
     * noGravity keeps a solid from falling and noCollision keeps it from hitting other solids, so
     * a solid that is also added as an actor, like the moving platform, follows only its own
     * velocity.
     */
    private static Entity solid(float x, float y, float w, float h) {
        Entity s = new Entity();
        s.setBounds(x, y, w, h);
        s.noGravity = true;
        s.noCollision = true;
        return s;
    }

    /** A 32x32 entity at x,y in the world that records its wall hits and skipped updates. */
    private Entity body(float x, float y) {
        Entity e = new Entity() {
            public void hitWall(Entity solid) {
                hits.add(solid);
            }

            public void onSkipUpdate() {
                skips++;
            }
        };
        e.setBounds(x, y, 32, 32);
        world.addActor(e);
        return e;
    }

    /**
     * The step count is rounded: run(0.1f) is 6 steps, run(2) is 120, run(1/60f) is 1.
     */
    private void run(float seconds) {
        for (int i = 0; i < Math.round(seconds * 60); i++) world.act(1 / 60f);
    }

    @Test
    public void fallsThenLandsOnTheFloor() {
        // Six steps after starting at y 300 the body is falling, and two seconds later it rests on
        // the floor top at 32 with no vertical speed; landing on the floor is not reported as a
        // wall hit.
        Entity e = body(100, 300);
        run(0.1f);
        assertTrue(e.isInAir());
        assertTrue(e.pos.y < 300 && e.v.y < 0);
        run(2);
        assertFalse(e.isInAir());
        assertEquals(32, e.getY(), 0);
        assertEquals(0, e.v.y, 0);
        assertEquals(0, hits.size);
    }

    @Test
    public void wallHoldsAndIsReported() {
        // The wall spans x 300..332 from the floor up.
        Entity wall = solid(300, 32, 32, 200);
        world.addSolid(wall);
        Entity e = body(200, 32);
        e.friction = 0;
        e.setVX(200);
        // Unhindered, 200 px/s for one second would take the body from 200 to 400; it stops flush
        // against the wall at 300 - 32 = 268, and the first hit recorded is that wall.
        run(1);
        assertEquals(300 - 32, e.getX(), 0);
        assertTrue(hits.size > 0 && hits.get(0) == wall);
    }

    @Test
    public void restitutionOneBouncesAtFullSpeed() {
        // The wall spans x 300..332, y 100..300, so the body at y 150 meets it side-on.
        world.addSolid(solid(300, 100, 32, 200));
        Entity e = body(200, 150);
        e.noGravity = true;
        e.airFriction = 0;
        e.restitution = 1;
        // From x 200 at 300 px/s the body touches the wall at 268 after about 14 steps; with
        // restitution 1 and no air friction it leaves at exactly -300 within the 30 steps and ends
        // left of 268.
        e.setVX(300);
        Entity resting = body(600, 32);
        resting.restitution = 1;
        for (int i = 0; i < 30; i++) {
            run(1 / 60f);
            // Resting on the floor is not a bounce, so it stays on the ground every step.
            assertFalse(resting.isInAir());
        }
        assertEquals(-300, e.v.x, 0);
        assertTrue(e.getX() < 300 - 32);
    }

    @Test
    public void speedStaysUnderItsMax() {
        Entity e = body(100, 500);
        // A fall of half a second would pass 100 px/s, so v.y ends clamped at -100; the horizontal
        // 1000 is held to maxSpeedX the same way.
        e.maxSpeedY = 100;
        e.setVX(1000);
        run(0.5f);
        assertEquals(-100, e.v.y, 0);
        assertTrue(Math.abs(e.v.x) <= e.maxSpeedX);
    }

    @Test
    public void driftsWithoutGravity() {
        Entity e = body(100, 100);
        e.noGravity = true;
        e.setVY(200);
        // With no gravity, 200 px/s upward stays 200, and one second takes y from 100 to 300.
        run(1);
        assertEquals(200, e.v.y, 0);
        assertEquals(300, e.getY(), 0.5f);
    }

    @Test
    public void spinIsDampedByAFriction() {
        Entity e = body(100, 32);
        // aFriction 0.5 halves the spin speed each second.
        e.aFriction = 0.5f;
        e.setASpeed(360);
        run(1);
        float first = e.getRotation();
        run(1);
        // Half the spin is lost each second, so the second second turns half as far.
        assertEquals(first / 2, e.getRotation() - first, 2);
    }

    @Test
    public void noCollisionFallsThroughTheFloor() {
        Entity e = body(100, 100);
        // The same body with collisions on would land on the floor at 32; here it falls past y 0.
        e.noCollision = true;
        run(1);
        assertTrue(e.getY() < 0);
    }

    @Test
    public void carriedByTheMovingSolidItStandsOn() {
        // The platform spans x 100..292 with its top at 232, moves at (100, 50) px/s, and is both
        // a solid (it holds the rider) and an actor (it moves).
        Entity platform = solid(100, 200, 192, 32);
        platform.friction = platform.airFriction = 0;
        platform.setV(100, 50);
        world.addSolid(platform);
        world.addActor(platform);
        Entity rider = body(150, 232);
        run(1);
        // Carried from its second step on, once it has landed.
        assertEquals(250 - 100 / 60f, rider.getX(), 0.01f);
        assertEquals(platform.getY() + 32, rider.getY(), 0);
        assertFalse(rider.isInAir());
    }

    @Test
    public void pastItsMarginItSkipsInsteadOfMoving() {
        // far starts 40 px past the view's right edge and near 20 px past it.
        Entity far = body(1024 + 40, 300);
        Entity near = body(1024 + 20, 300);
        world.act(1 / 60f);
        // After one step only far skipped and kept its y, while near fell, so the margin lies
        // between 20 and 40 px.
        assertEquals(1, skips);
        assertEquals(300, far.getY(), 0);
        assertTrue(near.getY() < 300);
    }
}
