/*
 * Tests that right-clicking a stratagem beacon throws it, lands a ball, and deploys orbital and
 * eagle strikes, and checks the strikes' timing, lights, block damage, deaths and kill credit.
 * Each test calls start() to rebuild the shared game and player fields, drives the server through
 * game.use and game.tick, and polls for results with tickUntil. The live and first helpers scan
 * the level's entities and skip removed ones. floorStone is compared with ring to tell how many
 * floor cells a blast removed.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import net.callaren.democracyexpansion.blockentity.StratagemBeaconBlockEntity;
import net.callaren.democracyexpansion.entity.Eagle500kgEntity;
import net.callaren.democracyexpansion.entity.EagleAirstrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalStrikeEntity;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 5 and 6 (throw, deploy, precision, 500kg, airstrike, death, kill credit) from the player's right-click. */
class StrikeTest {
    /**
     * Y of the stone floor; the player, zombies and landed balls stand at FLOOR + 1.
     */
    private static final int FLOOR = 63;
    private Game game;
    private ServerPlayer player;

    /** A fresh world with a stone floor and a player at the origin looking 30 degrees up towards +Z. */
    private void start() {
        // Replaces the shared world, so each test, and each pass of a looping test, starts with no
        // entities left from earlier runs.
        game = Game.start();
        // The floor must cover every cell floorStone scans, up to 20 blocks on each axis from a
        // landing cell, or the comparisons with ring would fail before any blast.
        game.stoneFloor(-40, -40, 40, 70, FLOOR);
        player = game.addPlayer("T2", 0.5, FLOOR + 1, 0.5);
        // A negative pitch looks upward, so the throw arcs and lands well ahead; the first test
        // expects z above 10.
        player.setXRot(-30f);
    }

    private static ItemStack beacon(String id) {
        // Tags a fresh beacon stack with the stratagem id, which getStratagemType reads back
        // later.
        return StratagemBeaconItem.setStratagemType(new ItemStack(ModItems.STRATAGEM_BEACON.get()), id);
    }

    /** Right-clicks the item in slot 1 (a permission item: switches it to destroy mode), then reselects slot 0. */
    private void switchToDestroy(Item permission) {
        // The permission item goes into slot 1 and slot 1 is selected, so the main-hand
        // right-click uses it instead of the beacon.
        player.m_150109_().m_6836_(1, new ItemStack(permission));
        player.m_150109_().f_35977_ = 1;
        game.use(player, InteractionHand.MAIN_HAND);
        // Selecting slot 0 again means later main-hand writes land in slot 0 and leave the
        // permission item in slot 1.
        player.m_150109_().f_35977_ = 0;
    }

    /** Puts the beacon in the main hand, right-clicks and ticks until the ball stands. */
    private StratagemBallEntity throwAndLand(String id) {
        player.m_21008_(InteractionHand.MAIN_HAND, beacon(id));
        game.use(player, InteractionHand.MAIN_HAND);
        return landed();
    }

    private StratagemBallEntity landed() {
        // Allows up to 100 ticks for the thrown beacon to become a standing ball, then fails the
        // test.
        return tickUntil(() -> first(StratagemBallEntity.class), 100);
    }

    private <T> T tickUntil(Supplier<T> found, int max) {
        for (int i = 0; i < max; i++) {
            T t = found.get();
            // Accepts either a lookup, which is null until found, or a condition, which is false
            // until met. The check runs before each tick, so a condition met after 3 ticks returns
            // after exactly 3 ticks.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            game.tick(1);
        }
        // fail throws, so the generic return only satisfies the compiler.
        return fail("nothing after " + max + " ticks");
    }

    private <T extends Entity> List<T> live(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Removed entities are skipped, so missiles, shells and balls count as gone once they
        // finish.
        for (Entity e : game.level.allEntities()) if (type.isInstance(e) && !e.m_213877_()) out.add(type.cast(e));
        return out;
    }

    private <T extends Entity> T first(Class<T> type) {
        List<T> all = live(type);
        // Null means not found yet, which tickUntil treats as keep ticking.
        return all.isEmpty() ? null : all.get(0);
    }

    private Zombie zombie(double x, double z) {
        // Zombies start at health 20, which later asserts use to mean untouched.
        return game.spawn(EntityType.ZOMBIE, x, FLOOR + 1, z);
    }

    private Block block(int x, int y, int z) {
        // Returns the block type, which callers compare by identity with Blocks constants.
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /** Floor blocks still stone among those whose horizontal distance to the cell lies in [from, to). */
    private int floorStone(BlockPos c, double from, double to) {
        int n = 0;
        // Scans a 41 by 41 square, so bands reaching past 20 are only partly covered at the
        // corners, and a range below 30 covers the whole square.
        for (int x = c.m_123341_() - 20; x <= c.m_123341_() + 20; x++) {
            for (int z = c.m_123343_() - 20; z <= c.m_123343_() + 20; z++) {
                // Distance runs between integer cell corners, not centres: a cell at offset (3, 4)
                // has d = 5.
                double d = Math.hypot(x - c.m_123341_(), z - c.m_123343_());
                if (d >= from && d < to && block(x, FLOOR, z) == Blocks.STONE) n++;
            }
        }
        return n;
    }

    /**
     * Counts the same cells with no block check, so floorStone equal to ring means the band lost
     * nothing. For example, ring(0, 1.5) is 9 because the diagonal cells lie at about 1.414.
     */
    private static int ring(double from, double to) {
        int n = 0;
        for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) {
            double d = Math.hypot(x, z);
            if (d >= from && d < to) n++;
        }
        return n;
    }

    @Test
    void throwLandsBallWithLightOwnerAndGivesTheOffhandItemBack() {
        start();
        ItemStack stored = new ItemStack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get());
        ItemStack held = beacon("orbital_precision");
        // Stores the permission stack's NBT in the beacon's tag; the throw is expected to return
        // that item to the offhand.
        held.m_41784_().m_128365_(StratagemBeaconItem.TAG_STORED_OFFHAND, stored.m_41739_(new net.minecraft.nbt.CompoundTag()));
        player.m_21008_(InteractionHand.OFF_HAND, held);

        game.use(player, InteractionHand.OFF_HAND);
        assertSame(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get(), player.m_21206_().m_41720_(), "stored item back in the offhand");
        StratagemBeaconEntity thrown = first(StratagemBeaconEntity.class);
        assertNotNull(thrown);
        Vec3 v = thrown.m_20184_(), look = player.m_20154_();
        // Dot product over the speed gives the cosine between the flight and the look vector,
        // which has unit length. Above 0.99 means within about 8 degrees.
        assertTrue((v.f_82479_ * look.f_82479_ + v.f_82480_ * look.f_82480_ + v.f_82481_ * look.f_82481_) / v.m_82553_() > 0.99, "leaves along the look angle");
        assertSame(player, thrown.m_19749_());

        StratagemBallEntity ball = landed();
        // The light appears on the ball's first tick, so one more tick is needed before it is
        // checked.
        game.tick(1); // the ball lights up on its first tick
        BlockPos at = ball.m_20183_();
        assertTrue(at.m_123343_() > 10, "flew forward: " + at);
        assertEquals(FLOOR + 1, at.m_123342_(), "stands in the cell above the hit block");
        assertSame(Blocks.STONE, block(at.m_123341_(), FLOOR, at.m_123343_()));
        // The light stands at FLOOR + 2, the cell above the ball.
        assertSame(Blocks.f_152480_, block(at.m_123341_(), FLOOR + 2, at.m_123343_()), "light above the ball");
        assertEquals(player.m_20148_(), ball.getOwnerUUID());
        assertEquals("orbital_precision", ball.getStratagemType());
        assertTrue(live(StratagemBeaconEntity.class).isEmpty(), "the thrown beacon is gone");
    }

    @Test
    void ballStartsTheStrikeExactlyAtTheDeployDelayThenClearsItsLight() {
        start();
        StratagemBallEntity ball = throwAndLand("orbital_precision");
        // The cell above the ball, where its light stands.
        BlockPos light = ball.m_20183_().m_7494_();
        long placed = ball.getPlacedTime();
        int delay = StratagemBeaconBlockEntity.getDelayTicks("orbital_precision");
        while (game.level.m_46467_() < placed + delay - 1) game.tick(1);
        assertNull(first(OrbitalStrikeEntity.class), "nothing before the delay");
        assertFalse(ball.m_213877_());
        game.tick(1);
        assertEquals(placed + delay, game.level.m_46467_());
        assertNotNull(first(OrbitalStrikeEntity.class), "strike starts at the delay");
        assertTrue(ball.m_213877_(), "ball is gone once done");
        assertSame(Blocks.f_50016_, game.level.m_8055_(light).m_60734_(), "its light is cleared");
    }

    @Test
    void orbitalPrecisionFallsFrom72ExplodesAndCratersUnlessSafe() {
        // Runs the same checks in destroy mode and in safe mode; start() resets the world between
        // passes.
        for (boolean destroy : new boolean[]{true, false}) {
            start();
            // In safe mode the permission item sits in slot 1 without being right-clicked, so only
            // the mode differs between passes.
            if (destroy) switchToDestroy(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get());
            else player.m_150109_().m_6836_(1, new ItemStack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get()));
            StratagemBallEntity ball = throwAndLand("orbital_precision");
            BlockPos c = ball.m_20183_();
            // Distances from the cell corner are about 3.5, 5.1 and 5.5, all inside the 8-block
            // damage radius.
            List<Zombie> near = List.of(zombie(c.m_123341_() + 3.5, c.m_123343_() + 0.5), zombie(c.m_123341_() - 2.5, c.m_123343_() + 4.5),
                    zombie(c.m_123341_() + 0.5, c.m_123343_() - 5.5));
            Zombie far = zombie(c.m_123341_() + 0.5, c.m_123343_() + 25.5);
            // 12.5 blocks out, past the damage radius.
            Zombie beyondRadius = zombie(c.m_123341_() + 12.5, c.m_123343_() + 0.5);
            // Measured before the strike. The band from 7.5 to 8.5 is left out so edge cells
            // decide neither assertion.
            int stoneInside = floorStone(c, 0, 7.5), stoneOutside = floorStone(c, 8.5, 20);

            OrbitalStrikeEntity shell = tickUntil(() -> first(OrbitalStrikeEntity.class), 100);
            assertEquals(c.m_123342_() + 72, shell.m_20186_(), 1e-9, "shell starts 72 above");
            assertEquals(c.m_123341_() + 0.5, shell.m_20185_(), 1e-9);
            assertEquals(c.m_123343_() + 0.5, shell.m_20189_(), 1e-9);
            // The shell is removed on impact.
            tickUntil(() -> shell.m_213877_(), 40);

            for (Zombie z : near) assertTrue(z.m_213877_(), "zombie near the impact died (destroy=" + destroy + ")");
            assertSame(player, near.get(0).lastDamageSource().getCausingEntity(), "the thrower gets the kill");
            assertEquals(20f, far.m_21223_(), "zombie 25 blocks away untouched");
            assertEquals(20f, beyondRadius.m_21223_(), "zombie beyond the 8-block damage radius untouched");
            assertEquals(stoneOutside, floorStone(c, 8.5, 20), "floor beyond the radius stays");
            // Destroy mode must clear every floor cell within 7.5; safe mode must keep the count
            // taken before the strike.
            assertEquals(destroy ? 0 : stoneInside, floorStone(c, 0, 7.5), "floor within the radius (destroy=" + destroy + ")");
        }
    }

    @Test
    void eagle500kgFliesInAgainstTheThrowBlastsAndLightsTheCentre() {
        start();
        // Destroy mode lets the bomb's blast remove floor.
        switchToDestroy(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get());
        StratagemBallEntity ball = throwAndLand("eagle_500kg");
        BlockPos c = ball.m_20183_();
        Zombie a = zombie(c.m_123341_() + 4.5, c.m_123343_() + 0.5), b = zombie(c.m_123341_() - 6.5, c.m_123343_() + 3.5);
        long placed = ball.getPlacedTime();

        Eagle500kgEntity bomb = tickUntil(() -> first(Eagle500kgEntity.class), 100);
        // 60 ticks is the 3 s delay at 20 ticks per second.
        assertEquals(placed + 60, game.level.m_46467_(), "after the 3 s deploy delay");
        // Thrown towards +Z, so the bomb starts 48 blocks back along -Z, 64 up.
        assertEquals(c.m_123341_() + 0.5, bomb.m_20185_(), 1e-9);
        // -47.5 is the 0.5 cell centre minus 48 blocks.
        assertEquals(c.m_123343_() - 47.5, bomb.m_20189_(), 1e-9);
        assertEquals(c.m_123342_() + 64, bomb.m_20186_(), 1e-9);
        tickUntil(bomb::isLanded, 60);
        assertEquals(c.m_123343_() + 0.5, bomb.m_20189_(), 1e-9, "lands on the beacon");
        // ring(0, 30) covers the whole scanned square, so this checks that no floor cell is lost
        // yet.
        assertEquals(ring(0, 30), floorStone(c, 0, 30), "no blast before the delay");

        long landed = game.level.m_46467_();
        // Becomes true on the tick the blast clears every floor cell within 14.
        tickUntil(() -> floorStone(c, 0, 14) == 0, 30);
        // Scheduled for 20 ticks while landing; the landing tick's own end counts as the first.
        assertEquals(landed + 19, game.level.m_46467_(), "explodes after the 20-tick delay");
        assertTrue(a.m_213877_() && b.m_213877_(), "zombies within 10 died");
        assertEquals(ring(15.5, 20), floorStone(c, 15.5, 20), "blocks beyond 15 stay");
        assertSame(Blocks.f_152480_, block(c.m_123341_(), c.m_123342_(), c.m_123343_()), "centre lit");
        // 80 ticks counted from the blast tick's own end, as for the bomb's delay.
        game.tick(78);
        assertSame(Blocks.f_152480_, block(c.m_123341_(), c.m_123342_(), c.m_123343_()), "still lit");
        game.tick(1);
        assertSame(Blocks.f_50016_, block(c.m_123341_(), c.m_123342_(), c.m_123343_()), "light cleared after its 80 ticks");
    }

    @Test
    void eagleAirstrikeLandsFourteenMissilesInSevenColumnsWithPassingLights() {
        start();
        StratagemBallEntity ball = throwAndLand("eagle_airstrike");
        BlockPos c = ball.m_20183_();
        Zombie hit = zombie(c.m_123341_() + 7.5, c.m_123343_() - 3.5);
        // Waits for all 14 missiles to exist, so none are missed when timing starts.
        tickUntil(() -> live(EagleAirstrikeEntity.class).size() == 14, 100);

        // The sorted map keeps explosion ticks in order, so ticks.get(0) is the first column.
        Map<Long, Integer> explodedAt = new TreeMap<>();
        Set<EagleAirstrikeEntity> pending = new HashSet<>(live(EagleAirstrikeEntity.class));
        for (int t = 0; t < 80 && !pending.isEmpty(); t++) {
            game.tick(1);
            for (var it = pending.iterator(); it.hasNext(); ) {
                if (it.next().m_213877_()) {
                    it.remove();
                    // Tallies removals by game time; each column should add two on a single tick.
                    explodedAt.merge(game.level.m_46467_(), 1, Integer::sum);
                }
            }
        }
        assertTrue(pending.isEmpty());
        List<Long> ticks = new ArrayList<>(explodedAt.keySet());
        assertEquals(7, ticks.size(), "seven columns: " + explodedAt);
        int columnDelay = OffensiveStratagemStats.getMissileColumnDelayTicks("eagle_airstrike");
        for (int i = 0; i < 7; i++) {
            assertEquals(2, explodedAt.get(ticks.get(i)));
            // Column i must explode at first + i times the delay; with a delay of 3, column 2
            // explodes 6 ticks after column 0.
            assertEquals(ticks.get(0) + (long) i * columnDelay, ticks.get(i), "columns spaced by the column delay");
        }
        assertTrue(hit.m_213877_(), "zombie at a target died");
        // Safe by default (no airstrike permission): floor kept, a light on each of the 14 targets.
        for (int dx : new int[]{-14, -7, -2, 0, 2, 7, 14}) for (int dz : new int[]{-4, 4}) {
            assertSame(Blocks.f_152480_, block(c.m_123341_() + dx, FLOOR + 1, c.m_123343_() + dz), "light at " + dx + "," + dz);
            assertSame(Blocks.STONE, block(c.m_123341_() + dx, FLOOR, c.m_123343_() + dz));
        }
        // After 60 more ticks every target light must be cleared.
        game.tick(60);
        for (int dx : new int[]{-14, -7, -2, 0, 2, 7, 14}) for (int dz : new int[]{-4, 4}) {
            assertSame(Blocks.f_50016_, block(c.m_123341_() + dx, FLOOR + 1, c.m_123343_() + dz), "light gone at " + dx + "," + dz);
        }

        // A missile whose last full step would pass the target by as much as it falls short stops on it.
        EagleAirstrikeEntity missile = ModEntities.EAGLE_AIRSTRIKE.get().m_20615_(game.level);
        missile.m_6034_(c.m_123341_() + 0.5 - 15.4, FLOOR + 10, c.m_123343_() + 0.5);
        missile.setTarget(c.m_123341_() + 0.5, FLOOR + 10, c.m_123343_() + 0.5);
        game.level.m_7967_(missile);
        tickUntil(() -> missile.m_213877_(), 20);
        assertEquals(c.m_123341_() + 0.5, missile.m_20185_(), 1e-9);
    }

    @Test
    void dyingPlayerThrowsEachBeaconOutAtTheDeathSpot() {
        start();
        player.m_150109_().m_6836_(0, beacon("eagle_500kg"));
        player.m_150109_().m_6836_(5, beacon("orbital_laser"));
        player.m_150109_().m_6836_(7, new ItemStack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()));
        player.m_21008_(InteractionHand.OFF_HAND, beacon("orbital_precision"));

        // 1000 damage far exceeds the player's health, so the player dies within the call.
        player.m_6469_(game.level.m_269111_().m_269264_(), 1000f);

        List<StratagemBeaconEntity> thrown = live(StratagemBeaconEntity.class);
        Set<String> types = new HashSet<>();
        for (StratagemBeaconEntity e : thrown) {
            types.add(StratagemBeaconItem.getStratagemType(e.m_7846_()));
            assertEquals(player.m_20185_(), e.m_20185_(), 1e-9);
            // Each beacon appears half a block above the player's position.
            assertEquals(player.m_20186_() + 0.5, e.m_20186_(), 1e-9);
            assertEquals(player.m_20189_(), e.m_20189_(), 1e-9);
        }
        assertEquals(Set.of("eagle_500kg", "orbital_laser", "orbital_precision"), types);
        assertEquals(3, thrown.size());
        // Slot 0, slot 5 and the offhand, which held the three beacons.
        assertTrue(player.m_150109_().m_8020_(0).m_41619_() && player.m_150109_().m_8020_(5).m_41619_() && player.m_21206_().m_41619_(),
                "beacon slots emptied");
        List<Item> dropped = live(ItemEntity.class).stream().map(i -> i.getItem().m_41720_()).toList();
        // List equality means exactly one item entity dropped, the rearm permission.
        assertEquals(List.of(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()), dropped, "only the other item drops as an item");
    }

    @Test
    void absentOwnerStrikeIsSafeAndCreditsNoPlayer() {
        start();
        switchToDestroy(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get());
        StratagemBallEntity ball = throwAndLand("orbital_precision");
        BlockPos c = ball.m_20183_();
        Zombie z = zombie(ball.m_20185_() + 2, ball.m_20189_());
        // Logging out before the deploy delay leaves the strike with no owner.
        game.logout(player);
        tickUntil(() -> z.m_213877_(), 150);
        assertFalse(z.lastDamageSource().getCausingEntity() instanceof ServerPlayer, "no player credited");
        // The earlier switchToDestroy is expected to be ignored once the owner is gone.
        assertEquals(ring(0, 7.5), floorStone(c, 0, 7.5), "owner gone: safe mode, blocks kept despite destroy mode");
    }

    @Test
    void takenHitCellFallsBackAboveAndNoFreeCellDropsTheBeacon() {
        start();
        // A level look sends the throw straight along +Z into the wall at z = 4.
        player.setXRot(0f);
        for (int x = -2; x <= 2; x++) {
            // Stone two high at z = 4, with napalm fire three high in front at z = 3, so the cell
            // facing the wall is burning and the ball must sit on top at FLOOR + 3.
            for (int y = FLOOR + 1; y <= FLOOR + 2; y++) game.level.m_7731_(new BlockPos(x, y, 4), Blocks.STONE.m_49966_(), 3);
            for (int y = FLOOR + 1; y <= FLOOR + 3; y++) game.level.m_7731_(new BlockPos(x, y, 3), ModBlocks.NAPALM_FIRE_BLOCK.get().m_49966_(), 3);
        }
        StratagemBallEntity ball = throwAndLand("orbital_precision");
        assertEquals(new BlockPos(0, FLOOR + 3, 4), ball.m_20183_(), "face cell burning: the cell above the hit wall block");

        // A border centred at z -20 with size 40 ends at z 0, so any cell the throw reaches at
        // positive z lies outside it.
        game.level.m_6857_().setCenter(0.5, -20);
        game.level.m_6857_().setSize(40);
        ItemStack held = beacon("eagle_500kg");
        held.m_41784_().m_128365_(StratagemBeaconItem.TAG_STORED_OFFHAND, new ItemStack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()).m_41739_(new net.minecraft.nbt.CompoundTag()));
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get()));
        game.use(player, InteractionHand.MAIN_HAND);
        assertSame(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get(), player.m_21206_().m_41720_(), "the offhand keeps its own item");
        // The returned item is expected in inventory slot 1, because the offhand is occupied.
        assertSame(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get(), player.m_150109_().m_8020_(1).m_41720_(), "the stored item goes to the inventory");
        ItemEntity drop = tickUntil(() -> first(ItemEntity.class), 20);
        assertEquals("eagle_500kg", StratagemBeaconItem.getStratagemType(drop.getItem()), "beacon dropped as an item");
        // The dropped beacon no longer carries the stored item, so that item cannot be handed back
        // a second time.
        assertTrue(StratagemBeaconItem.getStoredOffhand(drop.getItem()).m_41619_(), "the drop no longer carries the item given back");
        assertEquals(1, live(StratagemBallEntity.class).size(), "no second ball beyond the border");
    }

    @Test
    void worldBorderRefusesAnEagleWhoseRunStartsOutside() {
        start();
        // The border spans z from -6 to 54, so a ball inside it with z under 42 puts the eagle's
        // start, 48 blocks back along -Z, outside.
        game.level.m_6857_().setCenter(0.5, 24);
        game.level.m_6857_().setSize(60);
        StratagemBallEntity ball = throwAndLand("eagle_500kg");
        assertTrue(game.level.m_6857_().m_61937_(ball.m_20183_()));
        // The ball is removed when its deploy time comes.
        tickUntil(() -> ball.m_213877_(), 100);
        // Extra ticks give a late bomb spawn a chance to appear.
        game.tick(5);
        assertNull(first(Eagle500kgEntity.class), "no bomb when its start is beyond the border");
        // Played sounds are compared as registry id strings.
        assertFalse(game.level.playedSounds().contains(ForgeRegistries.SOUND_EVENTS.getKey(ModSounds.EAGLE_FLY.get()).toString()), "no eagle flies");
    }
}
