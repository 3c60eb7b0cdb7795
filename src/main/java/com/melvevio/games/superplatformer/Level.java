/*
 * The constructor runs init(), lays the background under the world, turns every map object into
 * entities and rectangles, then builds the HUD and places the camera, in that order because each
 * step reads what the one before made. Each act reads the controls, lets the World move its
 * children, then settles touches through the role lists (enemies, bricks, pickups, bullets), which
 * must stay in step with the world's children. Entities report through MessageEvents that bubble
 * to a listener on the world; message() and touches() collect what must go in trash, and only
 * after touches() are those actors taken off the world and their lists. end() saves a win, pauses
 * the stage so the World stops, and builds the panel whose buttons report ON_ codes.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.Clip;
import com.melvevio.games.StageGame;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Enemy2;
import com.melvevio.games.superplatformer.enemies.EnemyBulletBoss1;
import com.melvevio.games.superplatformer.panel.BreathBar;
import com.melvevio.games.superplatformer.panel.StarBar;
import com.melvevio.games.superplatformer.panel.StarBar2;
import com.melvevio.games.superplatformer.panel.StarBar3;
import com.melvevio.games.superplatformer.panel.StarBar4;
import com.melvevio.games.superplatformer.panel.StarBar5;

import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * Base of the level screens. A subclass's init() names its background and map; the map's objects
 * become the world (walls, water, platforms, bricks, pickups, enemies, the boss gate, the hero and
 * the exit). Each step the level reads the controls, lets the world move everything, settles the
 * touches between things, follows the hero with the camera and updates the HUD. Winning or losing
 * shows a small end panel; the choices on it are reported to the game with the ON_ codes.
 * Controls: the on-screen buttons, or the arrows (up or space jumps), X to fire and Z for the
 * stick; Escape or Back returns to the Intro.
 */
public abstract class Level extends StageGame {
    /**
     * Codes passed to call(): ON_WON and ON_LOST come from end(), ON_NEXT, ON_SHARE and ON_RETRY
     * from panel buttons, ON_QUIT from a panel button or Escape/Back, and ON_SHARE_PIC only after
     * the screenshot file is written.
     */
    public static final int ON_WON = 11;
    public static final int ON_LOST = 12;
    public static final int ON_NEXT = 13;
    public static final int ON_RETRY = 14;
    public static final int ON_QUIT = 15;
    public static final int ON_SHARE = 16;
    public static final int ON_SHARE_PIC = 17;

    /**
     * Only in PLAYING, and while not paused, are the controls read, touches settled and the end
     * checked.
     */
    static final int PLAYING = 0, WON = 1, LOST = 2;

    /**
     * A map object's type is appended to this to find its enemy class, so "Enemy2" names this
     * package's Enemy2.
     */
    private static final String ENEMIES = "com.melvevio.games.superplatformer.enemies.";
    /**
     * Points per broken brick; DROP_AMOUNT is both a bullet brick's drop and the default for a map
     * BulletStock without an "amount"; STICK_REACH is the strike box's width beside the hero;
     * BOUNCE is the upward speed after a stomp.
     */
    private static final int BRICK_SCORE = 10;
    private static final int DROP_AMOUNT = 5;
    private static final float STICK_REACH = 40;
    private static final float BOUNCE = 600;
    /** Seconds of breath under water, and to get it all back outside. */
    private static final float BREATH_TIME = 5, BREATH_BACK_TIME = 2;

    /**
     * Both must be set by init(), which runs before the constructor stretches levelBg over the
     * screen and loads tmxFile.
     */
    protected Image levelBg;
    protected String tmxFile;

    /**
     * The key under which Data keeps this level's won flag and best score.
     */
    final int id;
    /**
     * The camera moves by shifting this group, so everything in it is in map coordinates.
     */
    final World world = new World();
    Hero hero;
    Entity exit;
    BossGate gate;
    /**
     * Raised by broken bricks and dead enemies; saved as the level's score on a win.
     */
    int score;
    int state = PLAYING;
    /**
     * Map size in pixels, used to keep the camera inside the map.
     */
    float mapWidth, mapHeight;

    /** Living enemies; dead ones move to corpses until they fall out of view. */
    final SnapshotArray<Enemy> enemies = new SnapshotArray<Enemy>(Enemy.class);
    /**
     * Dead enemies still in the world, falling; trashed once they leave the view.
     */
    private final Array<Enemy> corpses = new Array<Enemy>();
    /**
     * These lists mirror world children by role, so touches() checks only the pairs that matter;
     * an actor taken off the world must also leave its list, as discarded() does.
     */
    final Array<Entity> bricks = new Array<Entity>();
    final Array<Entity> pickups = new Array<Entity>();
    final Array<Bullet> bullets = new Array<Bullet>();
    final Array<EnemyBullet> enemyBullets = new Array<EnemyBullet>();
    /**
     * Map rectangles: walls also become solids and block line of sight, and waters drive drowning
     * and breath.
     */
    final Array<Rectangle> walls = new Array<Rectangle>();
    final Array<Rectangle> waters = new Array<Rectangle>();
    /** Things that asked to go while the world was stepping; removed after the step. */
    private final Array<Actor> trash = new Array<Actor>();
    /**
     * Debris2 pieces are reused: six are taken per broken brick and freed back in discarded().
     */
    private final Pool<Debris2> debrisPool = new Pool<Debris2>() {
        @Override
        protected Debris2 newObject() {
            return new Debris2();
        }
    };
    /**
     * Shared result of bounds(): each call overwrites it, so a result must be used before the next
     * call.
     */
    private final Rectangle box = new Rectangle();

    private Entity starBar;
    /**
     * Number of stars shown; the bar is rebuilt only when this changes.
     */
    private int starBarSize;
    private BreathBar breathBar;
    private Label scoreLabel;
    /**
     * The five control buttons are read while held in controls(), not through click listeners.
     */
    ImageButton btnLeft, btnRight, btnJump, btnFire, btnStick;
    /**
     * Null until end(); button() with a code adds to it, so coded buttons can only be made after
     * it exists.
     */
    Group panel;
    ImageButton btnSharePic;
    /**
     * Set by the share-picture click and consumed by the next draw().
     */
    private boolean shotPending;

    public Level(int id) {
        this.id = id;
        // Must come first: the next line uses levelBg.
        init();
        fillScreen(levelBg, true, true);
        // Added before the world, so the background draws behind it.
        addChild(levelBg);
        addChild(world);
        // MessageEvents fired by entities bubble up to the world and land in message().
        world.addListener(new MessageListener() {
            @Override
            public void onMessage(Actor sender, int id) {
                message(sender, id);
            }
        });
        TiledMap map = new TmxMapLoader().load(tmxFile);
        // build copies what it needs out of the map, so the map is freed right after.
        build(map);
        map.dispose();
        // After build, since showHud reads the hero.
        buildHud();
        // Places the camera on the hero before the first frame.
        followHero();
    }

    /** Sets levelBg and tmxFile. */
    protected abstract void init();

    public Hero getHero() {
        return hero;
    }

    /** False when a point every step px along the line between the two centres is in a wall. */
    public boolean isLOS(Entity from, Entity to, int step) {
        // Centres of both entities; the test walks from one towards the other.
        float x1 = from.getX() + from.getWidth() / 2, y1 = from.getY() + from.getHeight() / 2;
        float x2 = to.getX() + to.getWidth() / 2, y2 = to.getY() + to.getHeight() / 2;
        float length = Vector2.dst(x1, y1, x2, y2);
        // Only points strictly between the centres are tested: centres 100 apart with step 30 test
        // d = 30, 60 and 90. step must be above 0 or d never grows.
        for (float d = step; d < length; d += step) {
            float t = d / length;
            float x = x1 + (x2 - x1) * t, y = y1 + (y2 - y1) * t;
            for (Rectangle wall : walls) {
                if (wall.contains(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Fires an EnemyBullet from the shooter's centre at rad radians. */
    public void addEnemyBullet(Entity shooter, float rad) {
        // Centred on the shooter, launched at the given angle, and listed so touches() checks it
        // against the hero.
        EnemyBullet bullet = new EnemyBullet();
        bullet.noGravity = true;
        bullet.setPosition(shooter.getX() + (shooter.getWidth() - bullet.getWidth()) / 2,
                shooter.getY() + (shooter.getHeight() - bullet.getHeight()) / 2);
        bullet.launch(rad);
        world.addActor(bullet);
        enemyBullets.add(bullet);
    }

    /** The game has shared the screenshot: the button is done. */
    public void onSharePicCompleted() {
        if (btnSharePic != null) {
            // setDisabled alone does not stop the button's click listener, which checks isDisabled
            // itself.
            btnSharePic.setDisabled(true);
            btnSharePic.getColor().a = 0.5f;
        }
    }

    // ---- the map

    private void build(TiledMap map) {
        MapProperties p = map.getProperties();
        // Tile counts times tile size: 100 tiles of 32 px give a 3200 px wide map.
        mapWidth = p.get("width", Integer.class) * p.get("tilewidth", Integer.class);
        mapHeight = p.get("height", Integer.class) * p.get("tileheight", Integer.class);
        // Objects are built layer by layer in map order, and each added actor draws over the ones
        // before.
        for (MapLayer layer : map.getLayers()) {
            for (MapObject object : layer.getObjects()) {
                build(object);
            }
        }
        // act(), followHero() and showHud() all use the hero, and the win test uses the exit.
        if (hero == null || exit == null) {
            throw new GdxRuntimeException(tmxFile + " needs a hero and an exit");
        }
        // Drawn last: the hero in front of things, water over everything.
        hero.toFront();
        // Added after the hero was brought to the front, so water draws over it too.
        for (Rectangle r : waters) {
            Image water = new Image(SuperPlatformer.atlas.findRegion("water"));
            water.setBounds(r.x, r.y, r.width, r.height);
            world.addActor(water);
        }
    }

    private void build(MapObject object) {
        MapProperties p = object.getProperties();
        // The type property picks what to build; any type not matched below is taken as an enemy
        // class name.
        String type = p.get("type", String.class);
        Rectangle r = new Rectangle(p.get("x", Float.class), p.get("y", Float.class),
                p.get("width", Float.class), p.get("height", Float.class));
        if ("wall".equals(type)) {
            // A solid entity sized to the rectangle, drawn with a stretched wall image; the
            // rectangle is also kept for line of sight.
            Entity wall = new Entity();
            wall.setSize(r.width, r.height);
            Image image = new Image(SuperPlatformer.atlas.findRegion("wall"));
            image.setSize(r.width, r.height);
            wall.setImage(image);
            addSolid(wall, r);
            walls.add(r);
        } else if ("water".equals(type)) {
            // Only the rectangle is kept here; its image is added once every object is built.
            waters.add(r);
        } else if ("hero".equals(type)) {
            hero = new Hero();
            add(hero, r);
        } else if ("exit".equals(type)) {
            // It neither falls nor collides, so it stays where placed; the level is won when the
            // hero overlaps it.
            exit = new Entity();
            exit.noGravity = true;
            exit.noCollision = true;
            exit.setSize(82, 100);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("flagin"), 82, 100);
            clip.playFrames(new int[]{0, 1, 2, 3, 4}, true);
            exit.setClip(clip);
            add(exit, r);
        } else if ("Platform".equals(type)) {
            // The polyline's points are the posts, the first one where it starts.
            float[] points = ((PolylineMapObject) object).getPolyline().getTransformedVertices();
            Platform platform = new Platform();
            platform.setPosition(points[0], points[1]);
            for (int i = 0; i < points.length; i += 2) {
                platform.addPost(points[i], points[i + 1]);
            }
            // Called once every post is added, before it becomes a solid.
            platform.ready();
            addSolid(platform, null);
        } else if ("Platform2".equals(type)) {
            float[] points = ((PolylineMapObject) object).getPolyline().getTransformedVertices();
            Platform2 platform = new Platform2();
            platform.setPosition(points[0], points[1]);
            for (int i = 0; i < points.length; i += 2) {
                platform.addPost(points[i], points[i + 1]);
            }
            platform.ready();
            addSolid(platform, null);
        } else if ("Brick".equals(type) || "Brick2".equals(type) || "BrickBullet".equals(type)
                || "BrickBullet2".equals(type)) {
            // Four brick kinds; the two bullet bricks also drop a bullet stock when broken.
            Entity brick = "Brick".equals(type) ? new Brick(r) : "Brick2".equals(type) ? new Brick2(r)
                    : "BrickBullet".equals(type) ? new BrickBullet(r) : new BrickBullet2(r);
            addSolid(brick, r);
            bricks.add(brick);
        } else if ("BulletStock".equals(type) || "BulletStock2".equals(type)) {
            // Example: a stock with no "amount" property gives DROP_AMOUNT, 5 bullets.
            int amount = p.get("amount", DROP_AMOUNT, Integer.class);
            BulletStock stock = "BulletStock".equals(type) ? new BulletStock(amount) : new BulletStock2(amount);
            add(stock, r);
            pickups.add(stock);
        } else if ("Food".equals(type)) {
            Food food = new Food();
            add(food, r);
            pickups.add(food);
        } else if ("BossGate".equals(type)) {
            gate = new BossGate();
            // The gate blocks like a wall until enemyDied() takes it away.
            addSolid(gate, r);
        } else {
            // An unknown type throws from newEnemy, so every map object must have a known type.
            Enemy enemy = newEnemy(type);
            add(enemy, r);
            enemies.add(enemy);
        }
    }

    /** An enemy class by its simple name; those made with a Level get this one. */
    private Enemy newEnemy(String type) {
        Class<?> c;
        try {
            // Example: type "Enemy2" loads ENEMIES + "Enemy2".
            c = ClassReflection.forName(ENEMIES + type);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException("Unknown map object type: " + type + " in " + tmxFile, e);
        }
        try {
            // A class without a Level constructor throws ReflectionException here and falls back
            // to the no-argument one.
            return (Enemy) ClassReflection.getConstructor(c, Level.class).newInstance(this);
        } catch (ReflectionException e) {
            try {
                return (Enemy) ClassReflection.newInstance(c);
            } catch (ReflectionException e2) {
                throw new GdxRuntimeException("Cannot make " + type, e2);
            }
        }
    }

    private void add(Entity entity, Rectangle r) {
        // Platforms pass null: they already placed themselves at their first post.
        if (r != null) {
            entity.setPosition(r.x, r.y);
        }
        world.addActor(entity);
    }

    /** Walls, bricks, platforms and the gate: what the others stand on and bump into. */
    private void addSolid(Entity solid, Rectangle r) {
        // Solids neither fall nor get pushed; the World collides the other entities against them.
        solid.noGravity = true;
        solid.noCollision = true;
        add(solid, r);
        world.addSolid(solid);
    }

    // ---- each step

    @Override
    public void act(float delta) {
        // Long frames would let fast things pass through thin walls.
        delta = Math.min(delta, 1 / 30f);
        // Taken before the world steps, so a step that ends the level still finishes its touches
        // and cleanup.
        boolean playing = state == PLAYING && !isPaused();
        if (playing) {
            // Read before the world steps, so moves, jumps and new bullets take effect this step.
            controls();
        }
        // The World moves every entity here, or nothing while paused.
        super.act(delta);
        if (playing) {
            touches(delta);
            // Emptied only after touches(), so no list is changed while it is being walked.
            for (Actor actor : trash) {
                discarded(actor);
            }
            trash.clear();
            // Checked before the loss, so touching the exit with no health left still wins.
            if (hero.overlaps(exit)) {
                end(true);
            } else if (hero.health <= 0 || hero.getY() + hero.getHeight() < 0) {
                end(false);
            }
        }
        // Run in every state, so the view and HUD show the final health and score after the end.
        followHero();
        showHud();
    }

    private void controls() {
        boolean left = btnLeft.isPressed() || Gdx.input.isKeyPressed(Keys.LEFT);
        boolean right = btnRight.isPressed() || Gdx.input.isKeyPressed(Keys.RIGHT);
        // Both directions held, or neither, stand still.
        hero.move = left == right ? 0 : right ? 1 : -1;
        if (btnJump.isPressed() || Gdx.input.isKeyPressed(Keys.SPACE) || Gdx.input.isKeyPressed(Keys.UP)) {
            // jump() works only on the ground, so holding the key jumps again on each landing.
            hero.jump();
        }
        // hero.fire() spends a bullet and enforces the reload time; only then is a bullet made.
        if ((btnFire.isPressed() || Gdx.input.isKeyPressed(Keys.X)) && hero.fire()) {
            Bullet bullet = new Bullet();
            // The bullet starts centred on the hero's front edge, half-way up its body.
            bullet.setPosition(hero.facingRight ? hero.getRight() - bullet.getWidth() / 2 : hero.getX() - bullet.getWidth() / 2,
                    hero.getY() + (hero.getHeight() - bullet.getHeight()) / 2);
            bullet.launch(hero.facingRight);
            world.addActor(bullet);
            bullets.add(bullet);
        }
        if ((btnStick.isPressed() || Gdx.input.isKeyPressed(Keys.Z)) && hero.swing()) {
            swingStick();
        }
    }

    private void swingStick() {
        // Example: a hero at x 100, 44 wide, facing right, strikes from x 144 to 184 over its full
        // height.
        Rectangle reach = new Rectangle(hero.facingRight ? hero.getRight() : hero.getX() - STICK_REACH,
                hero.getY(), STICK_REACH, hero.getHeight());
        // Stepped over a snapshot because a hit enemy may die and leave the list during the loop.
        Enemy[] list = enemies.begin();
        for (int i = 0, n = enemies.size; i < n; i++) {
            if (!list[i].isHasDied() && reach.overlaps(bounds(list[i]))) {
                list[i].attackedByStick(hero);
            }
        }
        enemies.end();
    }

    private void touches(float delta) {
        // Set by Hero.hitWall on a head hit; only bricks break, and it is cleared either way.
        if (hero.bumped != null) {
            if (bricks.contains(hero.bumped, true)) {
                breakBrick(hero.bumped);
            }
            hero.bumped = null;
        }

        // Snapshot with a fixed count: enemies that die during the loop stay in it, hence the
        // isHasDied checks.
        Enemy[] list = enemies.begin();
        int n = enemies.size;
        for (int i = 0; i < n; i++) {
            Enemy enemy = list[i];
            if (enemy.isHasDied()) {
                continue;
            }
            // Only where the world steps it, so drowners go when the hero comes to see.
            if (world.getView().overlaps(bounds(enemy)) && inWater(enemy)) {
                enemy.inWater(delta);
            }
            // Checked again, since drowning may just have killed it.
            if (!enemy.isHasDied() && hero.overlaps(enemy)) {
                // Falling onto the top half of it is a stomp; anything else hurts the hero.
                if (hero.v.y < 0 && hero.getY() > enemy.getY() + enemy.getHeight() / 2) {
                    // Example: an enemy at y 200, 60 high, is stomped only by a falling hero whose
                    // bottom is above 230.
                    enemy.attackedByHero(hero, 1);
                    hero.setVY(BOUNCE);
                } else if (hero.hurt(enemy.getDamage())) {
                    enemy.attackHero(hero);
                }
            }
            // An Enemy2 hurts every other living enemy it overlaps.
            if (enemy instanceof Enemy2 && !enemy.isHasDied()) {
                for (int j = 0; j < n; j++) {
                    if (j != i && !list[j].isHasDied() && enemy.overlaps(list[j])) {
                        list[j].attackedBy((Enemy2) enemy);
                    }
                }
            }
            for (Bullet bullet : bullets) {
                // A trashed bullet is skipped, so each bullet hurts at most one enemy.
                if (!enemy.isHasDied() && !trash.contains(bullet, true) && bullet.overlaps(enemy)) {
                    enemy.attackedBy(bullet);
                    trash.add(bullet);
                }
            }
        }
        enemies.end();

        for (EnemyBullet bullet : enemyBullets) {
            if (!trash.contains(bullet, true) && bullet.overlaps(hero)) {
                // The bullet goes even when the hero is still safe and takes no damage.
                hero.hurt(bullet.getDamage());
                // Its REMOVE message comes back through message(), which adds the explosion and
                // trashes it.
                bullet.fire(new MessageEvent(EnemyBullet.REMOVE));
            }
        }
        for (Entity pickup : pickups) {
            if (!trash.contains(pickup, true) && pickup.overlaps(hero)) {
                // BulletStock2 counts as a BulletStock here; every other pickup, such as Food,
                // restores full health.
                if (pickup instanceof BulletStock) {
                    hero.bullets += ((BulletStock) pickup).getAmount();
                } else {
                    hero.health = Hero.MAX_HEALTH;
                }
                trash.add(pickup);
            }
        }
        for (Enemy corpse : corpses) {
            // Corpses are taken away only once wholly out of view.
            if (!world.getView().overlaps(bounds(corpse))) {
                trash.add(corpse);
            }
        }

        if (heroUnder()) {
            // Under water 5 s uses all breath, after which health drops 1 a second; outside, empty
            // to full takes 2 s.
            hero.breath -= delta / BREATH_TIME;
            if (hero.breath <= 0) {
                hero.breath = 0;
                // Out of breath: health goes at one a second.
                hero.health -= delta;
            }
        } else {
            hero.breath = Math.min(1, hero.breath + delta / BREATH_BACK_TIME);
        }
    }

    private boolean inWater(Entity entity) {
        // Any overlap of its box counts, unlike the hero's centre test below.
        Rectangle r = bounds(entity);
        for (Rectangle water : waters) {
            if (water.overlaps(r)) {
                return true;
            }
        }
        return false;
    }

    /** Under water: its centre is in water. */
    private boolean heroUnder() {
        float x = hero.getX() + hero.getWidth() / 2, y = hero.getY() + hero.getHeight() / 2;
        for (Rectangle water : waters) {
            if (water.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    private Rectangle bounds(Actor actor) {
        return box.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
    }

    private void breakBrick(Entity brick) {
        // Taken out of the brick list, the solids and the world, so nothing stands on or bumps
        // into it again.
        bricks.removeValue(brick, true);
        world.removeSolid(brick);
        brick.remove();
        float x = brick.getX() + brick.getWidth() / 2, y = brick.getY() + brick.getHeight() / 2;
        // Six pooled pieces scattered up to 20 px around the brick's centre.
        for (int i = 0; i < 6; i++) {
            Debris2 debris = debrisPool.obtain();
            debris.setPosition(x + MathUtils.random(-20, 20), y + MathUtils.random(-20, 20));
            world.addActor(debris);
            debris.start();
        }
        CoinExp coin = new CoinExp();
        coin.setPosition(x - 22, y);
        world.addActor(coin);
        coin.start();
        score += BRICK_SCORE;

        // Bullet bricks drop a stock that pops up at 300 px/s and becomes a pickup.
        BulletStock drop = brick instanceof BrickBullet ? new BulletStock(DROP_AMOUNT)
                : brick instanceof BrickBullet2 ? new BulletStock2(DROP_AMOUNT) : null;
        if (drop != null) {
            drop.setPosition(x - drop.getWidth() / 2, y);
            drop.setVY(300);
            world.addActor(drop);
            pickups.add(drop);
        }
    }

    private void message(Actor sender, int id) {
        // Enemies are never trashed here; only DIE matters, and their bodies are cleaned up as
        // corpses.
        if (sender instanceof Enemy) {
            if (id == Enemy.DIE) {
                enemyDied((Enemy) sender);
            }
            return;
        }
        // An actor already leaving ignores further messages, so one bullet never makes two
        // explosions.
        if (trash.contains(sender, true)) {
            return;
        }
        if (sender instanceof EnemyBullet && id == EnemyBullet.REMOVE) {
            BulletExpEn exp = new BulletExpEn();
            // A 44 px explosion centred on the bullet.
            exp.setPosition(sender.getX() + (sender.getWidth() - 44) / 2, sender.getY() + (sender.getHeight() - 44) / 2);
            world.addActor(exp);
            exp.start();
        }
        // Every other message (EnemyBullet REMOVE_NO_EXP, Bullet REMOVE, BulletExpEn and CoinExp
        // COMPELTED, Debris2 ON_FINISHED) and the exploded bullet mean: take it away.
        trash.add(sender);
    }

    private void enemyDied(Enemy enemy) {
        // A second DIE from the same enemy finds it gone and changes nothing.
        if (!enemies.removeValue(enemy, true)) {
            return;
        }
        score += enemy.getScore();
        // The body falls through everything (floaters too) and goes once out of view.
        enemy.noGravity = false;
        corpses.add(enemy);
        // The gate opens on any death once no EnemyBulletBoss1 is left among the living; with no
        // boss at all, the first death opens it.
        if (gate != null) {
            for (Enemy other : enemies) {
                if (other instanceof EnemyBulletBoss1) {
                    return;
                }
            }
            world.removeSolid(gate);
            gate.remove();
        }
    }

    private void discarded(Actor actor) {
        // Taken off the world first, then out of whichever list holds it; explosions and coins are
        // in none.
        actor.remove();
        if (actor instanceof Bullet) {
            bullets.removeValue((Bullet) actor, true);
        } else if (actor instanceof EnemyBullet) {
            enemyBullets.removeValue((EnemyBullet) actor, true);
        } else if (actor instanceof Enemy) {
            corpses.removeValue((Enemy) actor, true);
        } else if (actor instanceof Debris2) {
            debrisPool.free((Debris2) actor);
        } else {
            pickups.removeValue((Entity) actor, true);
        }
    }

    private void end(boolean won) {
        // The new state stops controls and touches, and pause() stops the World and clips.
        state = won ? WON : LOST;
        hero.move = 0;
        pause();
        if (won) {
            // Saved before the game is told, so it sees the new best score.
            SuperPlatformer.data.setLevelWon(id, score);
        }
        call(won ? ON_WON : ON_LOST);
        showPanel(won);
    }

    // ---- camera, HUD, buttons, end panel

    private void followHero() {
        // The hero is centred, kept inside the map: at x 100, 44 wide, it gives 100 + (44 - 1024)
        // / 2 = -390, clamped to 0. A map narrower than the screen stays at 0.
        float x = MathUtils.clamp(hero.getX() + (hero.getWidth() - WIDTH) / 2, 0, Math.max(0, mapWidth - WIDTH));
        float y = MathUtils.clamp(hero.getY() + (hero.getHeight() - HEIGHT) / 2, 0, Math.max(0, mapHeight - HEIGHT));
        // The world shifts opposite to the camera, and the view tells World which entities to
        // step.
        world.setPosition(-x, -y);
        world.setView(x, y, WIDTH, HEIGHT);
    }

    private void buildHud() {
        breathBar = new BreathBar();
        // Under the star bar in the top-left corner.
        breathBar.setPosition(0, HEIGHT - 90);
        addChild(breathBar);
        scoreLabel = new Label("", new Label.LabelStyle(SuperPlatformer.font2, Color.WHITE));
        scoreLabel.setPosition(WIDTH - 400, HEIGHT - 50);
        addChild(scoreLabel);

        // Code -1: these go straight on the stage and are read as held in controls().
        btnLeft = button("btn_left", 20, 20, -1);
        btnRight = button("btn_right", 140, 20, -1);
        btnStick = button("btn_stick", WIDTH - 360, 20, -1);
        btnFire = button("btn_fire", WIDTH - 240, 20, -1);
        btnJump = button("btn_jump", WIDTH - 120, 20, -1);
        showHud();
    }

    private void showHud() {
        float health = Math.max(0, hero.health);
        // Stars are health rounded up, kept from 1 to 5: health 3.2 shows four.
        int size = MathUtils.clamp(MathUtils.ceil(health), 1, 5);
        if (size != starBarSize) {
            if (starBar != null) {
                starBar.remove();
            }
            starBarSize = size;
            starBar = size == 1 ? new StarBar() : size == 2 ? new StarBar2() : size == 3 ? new StarBar3()
                    : size == 4 ? new StarBar4() : new StarBar5();
            starBar.setPosition(10, HEIGHT - 50);
            addChild(starBar);
        }
        // Every bar gets health out of 5, whatever its star count.
        float ratio = health / 5;
        if (starBar instanceof StarBar) ((StarBar) starBar).setValue(ratio);
        if (starBar instanceof StarBar2) ((StarBar2) starBar).setValue(ratio);
        if (starBar instanceof StarBar3) ((StarBar3) starBar).setValue(ratio);
        if (starBar instanceof StarBar4) ((StarBar4) starBar).setValue(ratio);
        if (starBar instanceof StarBar5) ((StarBar5) starBar).setValue(ratio);
        // Shown only while the hero's centre is under water.
        breathBar.setVisible(heroUnder());
        breathBar.setValue(hero.breath);
        scoreLabel.setText("Score " + score + "   Bullets " + hero.bullets);
    }

    /** An on-screen button; a code is reported when clicked, -1 makes a control read while held. */
    private ImageButton button(String name, float x, float y, final int code) {
        // Up and pressed images come from the atlas as name and name + "_down".
        final ImageButton button = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name)),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name + "_down")));
        button.setName(name);
        button.setPosition(x, y);
        // A coded button belongs to the end panel, so panel must already exist.
        if (code >= 0) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (button.isDisabled()) {
                        return;
                    }
                    SuperPlatformer.media.playSound("click");
                    if (code == ON_SHARE_PIC) {
                        // Taken after the next frame is drawn, so the picture shows it.
                        shotPending = true;
                    } else {
                        call(code);
                    }
                }
            });
            panel.addActor(button);
        } else {
            addChild(button);
        }
        return button;
    }

    private void showPanel(boolean won) {
        panel = new Group();
        Image bg = new Image(SuperPlatformer.atlas.findRegion("panel"));
        panel.addActor(bg);
        panel.setSize(bg.getWidth(), bg.getHeight());
        Label title = new Label(won ? "LEVEL COMPLETE" : "TRY AGAIN", new Label.LabelStyle(SuperPlatformer.font2, Color.WHITE));
        // Centred by the text's preferred width.
        title.setPosition((panel.getWidth() - title.getPrefWidth()) / 2, 230);
        panel.addActor(title);
        Label total = new Label("Score " + score, new Label.LabelStyle(SuperPlatformer.font2, Color.WHITE));
        total.setPosition((panel.getWidth() - total.getPrefWidth()) / 2, 160);
        panel.addActor(total);
        if (won) {
            // A win offers next, share and share picture; a loss offers retry and menu.
            button("btn_next", slotX(0, 3), 40, ON_NEXT);
            button("btn_share", slotX(1, 3), 40, ON_SHARE);
            btnSharePic = button("btn_sharepic", slotX(2, 3), 40, ON_SHARE_PIC);
        } else {
            button("btn_retry", slotX(0, 2), 40, ON_RETRY);
            button("btn_menu", slotX(1, 2), 40, ON_QUIT);
        }
        // Centred after its size is set from the background image.
        centerActorXY(panel);
        addChild(panel);
    }

    /** x of the i-th of n 160 px buttons spread over the panel. */
    private float slotX(int i, int n) {
        // Example: a 600 px panel with 3 slots gives gap (600 - 480) / 4 = 30, so x = 30, 220 and
        // 410.
        float gap = (panel.getWidth() - n * 160) / (n + 1);
        return gap + i * (160 + gap);
    }

    @Override
    public void draw() {
        // Drawn first, so the screenshot holds this frame with the end panel.
        super.draw();
        if (shotPending) {
            shotPending = false;
            // The back buffer's full pixel size, not the 1024x600 world.
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(),
                    Gdx.graphics.getBackBufferHeight());
            // The frame buffer's alpha is not the picture's: make it opaque.
            ByteBuffer pixels = pixmap.getPixels();
            // Every fourth byte, from index 3, is a pixel's alpha in RGBA order.
            for (int i = 3; i < pixels.limit(); i += 4) {
                pixels.put(i, (byte) 255);
            }
            // GL rows run bottom-up.
            PixmapIO.writePNG(Gdx.files.external("sjw_screenshot.png"), pixmap, Deflater.DEFAULT_COMPRESSION, true);
            pixmap.dispose();
            // Reported only once the file is written.
            call(ON_SHARE_PIC);
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Works in any state, even mid-level; Back reaches here because StageGame catches it.
        if (keyCode == Keys.ESCAPE || keyCode == Keys.BACK) {
            call(ON_QUIT);
            return true;
        }
        return super.keyDown(keyCode);
    }
}
