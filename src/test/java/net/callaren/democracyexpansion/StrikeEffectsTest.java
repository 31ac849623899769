/*
 * Tests the strikes that place extra entities, blocks or effects, each started the way a player
 * starts one. throwBeacon puts a beacon item in the main hand, uses it, records the thrown
 * beacon's velocity and ticks until a live ball with that id exists. run ticks the Game and adds
 * every entity present after each tick to seen, so entities that spawn and are removed between
 * checks can still be counted and inspected later. Tests then wait relative to the ball's placed
 * time and check damage amounts, credit through the stratagem damage type and causing entity,
 * changed blocks and timings. newWorld must run first, because it sets the game and player fields
 * that the helpers use.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.callaren.democracyexpansion.blockentity.StratagemBeaconBlockEntity;
import net.callaren.democracyexpansion.entity.EagleClusterEntity;
import net.callaren.democracyexpansion.entity.EagleClusterSubBombEntity;
import net.callaren.democracyexpansion.entity.EagleNapalmEntity;
import net.callaren.democracyexpansion.entity.OrbitalGasStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
import net.callaren.democracyexpansion.entity.OrbitalNapalmBarrageShellEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeProjectileEntity;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import standin.Game;

/** Jobs 6, 10 and 11: the strikes that add their own parts (napalm fire, gas and Corrosion, sub-bombs, hostile targets), each run from a thrown beacon. */
class StrikeEffectsTest {
    /**
     * The height of the stone floor; mobs spawned at FLOOR + 1 stand on it.
     */
    private static final int FLOOR = 63;
    /**
     * The damage type expected on every hit that a strike credits to the player.
     */
    private static final String STRATAGEM = "democracy_expansion:stratagem";

    private Game game;
    private ServerPlayer player;
    /** Every entity seen in the level after any tick of {@link #run}. */
    private final Set<Entity> seen = new LinkedHashSet<>();
    /** The velocity the last beacon was thrown with. */
    private Vec3 thrown;

    /** A new world: a stone floor at y 63 from -64 to 64 and a player at the origin looking south and up. */
    private void newWorld() {
        game = Game.start();
        game.stoneFloor(-64, -64, 64, 64, FLOOR);
        player = game.addPlayer("Helldiver", 0.5, FLOOR + 1, 0.5);
        player.setXRot(-30.0f);
    }

    /** Takes every eagle use from the player, as after spending them all; returns the player's cooldown record. */
    private StratagemCooldownTracker.PlayerCDData spendAllEagles() {
        StratagemCooldownTracker.PlayerCDData data = StratagemCooldownTracker.getData(player);
        // Sets all four eagle use counters to zero in one chained assignment. The rearm test reads
        // the reload end tick later through the record returned here.
        data.eagle500Uses = data.eagleNapalmUses = data.eagleClusterUses = data.eagleAirstrikeUses = 0;
        return data;
    }

    /** The player throws a beacon of the stratagem from the main hand; ticks until it has landed and returns the ball. */
    private StratagemBallEntity throwBeacon(String id) {
        player.m_21008_(InteractionHand.MAIN_HAND, StratagemBeaconItem.setStratagemType(new ItemStack(ModItems.STRATAGEM_BEACON.get()), id));
        game.use(player, InteractionHand.MAIN_HAND);
        // Takes the velocity of the first live beacon right after the use, before any tick. The
        // barrage test derives its forward direction from this velocity, and get throws if no
        // beacon was spawned.
        thrown = game.level.allEntities().stream().filter(e -> e instanceof StratagemBeaconEntity && !e.m_213877_()).findFirst().get().m_20184_();
        // Up to 100 ticks; it returns the first live ball with the requested id, so removed balls
        // and balls of other stratagems in seen are skipped.
        for (int t = 0; t < 100; t++) {
            run(1);
            for (StratagemBallEntity ball : seen(StratagemBallEntity.class)) {
                if (!ball.m_213877_() && ball.getStratagemType().equals(id)) return ball;
            }
        }
        throw new AssertionError("the beacon never landed");
    }

    /** Ticks n times, noting every entity in the level after each tick. */
    private void run(int n) {
        for (int i = 0; i < n; i++) {
            game.tick(1);
            // Recording after every tick keeps short-lived entities. The LinkedHashSet keeps
            // first-seen order, which the barrage test relies on to match shells to their offsets.
            seen.addAll(game.level.allEntities());
        }
    }

    /** Ticks until the game time is t. */
    private void runUntil(long t) {
        // When the game time is already at or past t, the count is zero or negative and no tick
        // runs.
        run((int) (t - game.level.m_46467_()));
    }

    private <T> List<T> seen(Class<T> type) {
        return seen.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Ticks until the entity's health drops (at most 100 ticks) and returns the source of that damage. */
    private DamageSource nextHit(LivingEntity e) {
        float health = e.m_21223_();
        // The loop stops as soon as health changes in either direction, and the assertion then
        // requires that it fell.
        for (int t = 0; t < 100 && e.m_21223_() == health; t++) run(1);
        assertTrue(e.m_21223_() < health, "no damage within 100 ticks");
        return e.lastDamageSource();
    }

    private static String type(DamageSource source) {
        // The damage type's registry id as text, for example minecraft:generic or the STRATAGEM
        // id.
        return source.typeHolder().key().location().toString();
    }

    private void assertCreditedToPlayer(DamageSource source) {
        assertEquals(STRATAGEM, type(source));
        assertSame(player, source.getCausingEntity());
    }

    private Block block(int x, int y, int z) {
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    private int countBlocks(Block block, int y) {
        int n = 0;
        // Scans the 129 by 129 area of the floor at height y.
        for (int x = -64; x <= 64; x++) for (int z = -64; z <= 64; z++) if (block(x, y, z) == block) n++;
        return n;
    }

    @Test
    void railcannonPicksTheHealthiestHostileInItsBoxAfterTheDelayAndKillsIt() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_railcannon_strike");
        double bx = ball.m_20185_(), bz = ball.m_20189_();
        // One zombie stays at full health and the other is set to 12. The strike must choose the
        // healthier one, so the wounded zombie keeps its 12.
        Mob healthy = game.spawn(EntityType.ZOMBIE, bx + 6, FLOOR + 1, bz);
        Mob wounded = game.spawn(EntityType.ZOMBIE, bx - 4, FLOOR + 1, bz + 3);
        wounded.m_21153_(12.0f);

        // By 100 ticks after placing, exactly one railcannon strike has appeared and fired.
        runUntil(ball.getPlacedTime() + 100);
        assertEquals(1, seen(OrbitalRailcannonStrikeEntity.class).size());

        assertTrue(healthy.m_213877_());
        assertCreditedToPlayer(healthy.lastDamageSource());
        assertEquals(12.0f, wounded.m_21223_());
        assertEquals(1, seen(OrbitalRailcannonStrikeProjectileEntity.class).size());
        // Everything else ever seen, such as the beacon, ball, cannon, projectile and killed
        // zombie, has been removed by now.
        assertTrue(seen.stream().filter(e -> e != player && e != wounded).allMatch(Entity::m_213877_));
    }

    @Test
    void railcannonWithNoHostileFiresAtTheGroundAfterItsTimeout() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_railcannon_strike");
        Mob pig = game.spawn(EntityType.PIG, ball.m_20185_() + 3, FLOOR + 1, ball.m_20189_());
        // The cannon exists from 60 ticks after placing. With only a pig nearby it finds no
        // hostile and waits out its 400-tick timeout.
        long fired = ball.getPlacedTime() + 60;

        // At 399 ticks after firing could start, the cannon is still there with no projectile; the
        // very next tick fires.
        runUntil(fired + 399);
        OrbitalRailcannonStrikeEntity cannon = seen(OrbitalRailcannonStrikeEntity.class).get(0);
        assertFalse(cannon.m_213877_());
        assertTrue(seen(OrbitalRailcannonStrikeProjectileEntity.class).isEmpty());
        run(1);
        assertTrue(cannon.m_213877_());
        assertEquals(1, seen(OrbitalRailcannonStrikeProjectileEntity.class).size());
        run(10);
        assertTrue(seen(OrbitalRailcannonStrikeProjectileEntity.class).get(0).m_213877_());
        // The pig still has its full 10 health, so the ground shot did not hurt it.
        assertEquals(10.0f, pig.m_21223_());
        assertTrue(game.level.playedSounds().contains("democracy_expansion:orbital_railcannon_shoot"));
    }

    @Test
    void laserFollowsTheNearestHostileForItsWholeDurationHittingOnlyHostilesAndSettingNapalm() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_laser");
        int bx = ball.m_20183_().m_123341_(), bz = ball.m_20183_().m_123343_();
        Mob near = game.spawn(EntityType.ZOMBIE, bx + 3.5, FLOOR + 1, bz + 0.5);
        Mob far = game.spawn(EntityType.ZOMBIE, bx + 15.5, FLOOR + 1, bz + 0.5);
        // The pig and the player stand on one-block pedestals beside the zombies, inside the beam but out of the fire.
        game.level.m_7731_(new BlockPos(bx + 4, FLOOR + 1, bz + 1), Blocks.STONE.m_49966_(), 3);
        game.level.m_7731_(new BlockPos(bx + 14, FLOOR + 1, bz - 1), Blocks.STONE.m_49966_(), 3);
        Mob pig = game.spawn(EntityType.PIG, bx + 4.5, FLOOR + 2, bz + 1.5);
        // The player stands on the second pedestal next to the far zombie, inside the beam's reach
        // but raised out of the fire.
        player.m_6034_(bx + 14.5, FLOOR + 2, bz - 0.5);

        // The laser is active by 80 ticks after placing.
        runUntil(ball.getPlacedTime() + 80);
        OrbitalLaserEntity laser = seen(OrbitalLaserEntity.class).get(0);
        nextHit(near);
        // The first pulse takes 12 from 20 and lands when the laser's counter reads 8; the next
        // pulse follows 8 counts later.
        assertEquals(8.0f, near.m_21223_());
        assertEquals(8, laser.f_19797_);
        // A laser saved and loaded again aims at its beacon, not at the world's origin.
        OrbitalLaserEntity loaded = ModEntities.ORBITAL_LASER.get().m_20615_(game.level);
        loaded.loadFromTag(laser.saveToTag());
        assertEquals(ball.m_20185_(), loaded.getGroundAimX(), 1e-4);
        assertEquals(ball.m_20189_(), loaded.getGroundAimZ(), 1e-4);
        nextHit(near);
        assertEquals(16, laser.f_19797_, "the next pulse, inside the hurt cooldown, lands too");
        // Waits up to 200 more ticks for the laser to move on to the far zombie and kill it.
        for (int t = 0; t < 200 && !far.m_213877_(); t++) run(1);
        assertTrue(near.m_213877_() && far.m_213877_());
        assertCreditedToPlayer(far.lastDamageSource());
        // Fire is left at the far zombie's cell, but the stone pedestal under the player stays
        // stone.
        assertSame(ModBlocks.NAPALM_FIRE_BLOCK.get(), block(bx + 15, FLOOR + 1, bz));
        assertSame(Blocks.STONE, block(bx + 14, FLOOR + 1, bz - 1));

        for (int t = 0; t < 600 && !laser.m_213877_(); t++) run(1);
        // The laser is removed when its counter reaches 500.
        assertEquals(500, laser.f_19797_);
        // The pig and the player both keep full health, so the beam hit only hostiles.
        assertEquals(10.0f, pig.m_21223_());
        assertEquals(20.0f, player.m_21223_());
    }

    @Test
    void gasStrikeHitsWhereItLandsThenItsZoneCorrodesWhatIsInsideWhileItLasts() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_gas_strike");
        double bx = ball.m_20185_(), bz = ball.m_20189_();
        // One zombie stands under the shell, two stand 6 blocks east and west inside the gas, and
        // a pig at 9, 9 stands outside the column.
        Mob underShell = game.spawn(EntityType.ZOMBIE, bx, FLOOR + 1, bz);
        Mob inGas = game.spawn(EntityType.ZOMBIE, bx + 6, FLOOR + 1, bz);
        Mob stillInGas = game.spawn(EntityType.ZOMBIE, bx - 6, FLOOR + 1, bz);
        Mob outsideColumn = game.spawn(EntityType.PIG, bx + 9, FLOOR + 1, bz + 9);

        runUntil(ball.getPlacedTime() + 80);
        OrbitalGasStrikeEntity shell = seen(OrbitalGasStrikeEntity.class).get(0);
        for (int t = 0; t < 100 && !shell.m_213877_(); t++) run(1);
        // The tick the shell is removed is taken as the landing time for the timing checks below.
        long landed = game.level.m_46467_();
        assertTrue(underShell.m_213877_());
        assertCreditedToPlayer(underShell.lastDamageSource());
        // The zombie 6 blocks away takes no damage from the impact itself.
        assertEquals(20.0f, inGas.m_21223_());

        run(1);
        // One tick after landing, the gas has given it Corrosion at amplifier 2.
        assertEquals(2, inGas.m_21124_(ModMobEffects.CORROSION.get()).m_19564_());
        assertNull(outsideColumn.m_21124_(ModMobEffects.CORROSION.get()));
        assertCreditedToPlayer(nextHit(inGas));
        // A Corrosion hit at amplifier 2 takes 4 health, from 20 down to 16, matching the row in
        // the amplifier test.
        assertEquals(16.0f, inGas.m_21223_());
        // The zombie is moved 30 blocks out of the gas and the player logs out, so the next
        // Corrosion hit is no longer credited and reads as generic.
        inGas.m_6034_(bx + 30, FLOOR + 1, bz);
        game.logout(player);
        assertEquals("minecraft:generic", type(nextHit(inGas)));
        // Both are healed every tick: the Corrosion taken out of the gas runs out, while the zombie
        // still inside keeps its own.
        for (int t = 0; t < 40; t++) {
            run(1);
            inGas.m_21153_(20.0f);
            stillInGas.m_21153_(20.0f);
        }
        // Forty ticks outside the gas are enough for its Corrosion to run out, while the zombie
        // still inside keeps amplifier 2.
        assertNull(inGas.m_21124_(ModMobEffects.CORROSION.get()));
        assertEquals(2, stillInGas.m_21124_(ModMobEffects.CORROSION.get()).m_19564_());
        float health = inGas.m_21223_();
        run(40);
        // With the effect gone, the zombie takes no further damage, and no applier is recorded for
        // it.
        assertEquals(health, inGas.m_21223_());
        assertNull(CorrosionApplierTracker.getApplier(inGas.m_20148_()));

        // 300 ticks after landing the zone is over, so a pig placed 2 blocks from the centre gets
        // no Corrosion.
        runUntil(landed + 300);
        Mob late = game.spawn(EntityType.PIG, bx + 2, FLOOR + 1, bz);
        run(2);
        assertNull(late.m_21124_(ModMobEffects.CORROSION.get()));
    }

    @Test
    void corrosionDamageFollowsTheAmplifiersRowClampedToTheLastWithEveryHitLanding() {
        newWorld();
        // amplifier, ticks to the first hit, damage, hits in 25 ticks (healed after each; a hit of 20 kills)
        int[][] rows = {{0, 25, 1, 1}, {1, 12, 2, 2}, {2, 6, 4, 4}, {3, 3, 7, 8}, {4, 1, 20, 1}, {9, 1, 20, 1}};
        Mob[] mobs = new Mob[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The zombies are spaced 5 blocks apart at z -30, away from the player and from each
            // other.
            mobs[i] = game.spawn(EntityType.ZOMBIE, -30 + 5 * i, FLOOR + 1, -30);
            mobs[i].m_7292_(new MobEffectInstance(ModMobEffects.CORROSION.get(), 100, rows[i][0], false, true));
        }
        int[] firstHit = new int[rows.length];
        int[] hits = new int[rows.length];
        float[] damage = new float[rows.length];
        for (int t = 1; t <= 25; t++) {
            run(1);
            for (int i = 0; i < rows.length; i++) {
                // Any health below 20 marks a hit on this tick. The damage is recorded and the
                // zombie healed back, so each later hit is measured from 20.
                if (mobs[i].m_21223_() < 20.0f) {
                    if (firstHit[i] == 0) firstHit[i] = t;
                    hits[i]++;
                    damage[i] = 20.0f - mobs[i].m_21223_();
                    mobs[i].m_21153_(20.0f);
                }
            }
        }
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][1], firstHit[i], "ticks to the first hit, amplifier " + rows[i][0]);
            assertEquals(rows[i][2], damage[i], "damage, amplifier " + rows[i][0]);
            assertEquals(rows[i][3], hits[i], "hits in 25 ticks, amplifier " + rows[i][0]);
        }
        // Corrosion given directly, with no applier, deals generic damage.
        assertEquals("minecraft:generic", type(mobs[0].lastDamageSource()));
    }

    @Test
    void napalmBarrageDropsFiveSalvosAtOffsetsTurnedToTheThrowAndKeepsItsBallUntilTheBarrageEnds() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_napalm_barrage");
        // fx and fz form the unit horizontal direction of the throw.
        double len = Math.hypot(thrown.f_82479_, thrown.f_82481_), fx = thrown.f_82479_ / len, fz = thrown.f_82481_ / len;
        // Each pair is a side and forward offset turned to the throw. The shell lands at ball x
        // minus a·fz plus b·fx, and ball z plus a·fx plus b·fz; for a throw toward +Z, the pair
        // -13, -9 gives x + 13 and z - 9.
        int[][] offsets = {{-13, -9}, {-24, 0}, {0, -10}, {13, -9}, {-13, 21}, {20, 19}, {34, -16}, {13, 9}, {-7, 4}, {0, 16},
                {15, -20}, {-28, 18}, {1, 32}, {-12, -20}, {-9, 35}, {12, 23}, {0, -22}, {-18, 6}, {25, -9}, {3, 6},
                {9, 0}, {-25, -16}, {-25, 30}, {12, 35}, {25, 5}};
        // The zombie stands exactly where the first shell, offset -13, -9, lands.
        Mob zombie = game.spawn(EntityType.ZOMBIE, ball.m_20185_() + 13 * fz - 9 * fx, FLOOR + 1, ball.m_20189_() - 13 * fx - 9 * fz);
        // All 25 shells exist by 120 ticks after placing.
        runUntil(ball.getPlacedTime() + 120);
        List<OrbitalNapalmBarrageShellEntity> shells = seen(OrbitalNapalmBarrageShellEntity.class);
        assertEquals(25, shells.size());
        long[] landed = new long[25];
        long ballGone = 0;
        // Until 480 ticks after placing, this records the first tick each shell is gone and the
        // tick the ball is gone.
        while (game.level.m_46467_() < ball.getPlacedTime() + 480) {
            run(1);
            if (ballGone == 0 && ball.m_213877_()) ballGone = game.level.m_46467_();
            for (int i = 0; i < 25; i++) if (landed[i] == 0 && shells.get(i).m_213877_()) landed[i] = game.level.m_46467_();
        }
        for (int i = 0; i < 25; i++) {
            OrbitalNapalmBarrageShellEntity shell = shells.get(i);
            assertEquals(ball.m_20185_() - offsets[i][0] * fz + offsets[i][1] * fx, shell.m_20185_(), 1e-3, "x of shell " + i);
            assertEquals(ball.m_20189_() + offsets[i][0] * fx + offsets[i][1] * fz, shell.m_20189_(), 1e-3, "z of shell " + i);
            // Five salvos of five shells. Salvos start 68 ticks apart and shells within a salvo
            // land 12 apart, so shell 7 lands 68 + 24 = 92 ticks after shell 0.
            assertEquals((i / 5) * 68 + (i % 5) * 12, landed[i] - landed[0], "landing of shell " + i);
            assertSame(ModBlocks.NAPALM_FIRE_BLOCK.get(), block((int) Math.floor(shell.m_20185_()), FLOOR + 1, (int) Math.floor(shell.m_20189_())));
        }
        assertTrue(zombie.m_213877_());
        assertCreditedToPlayer(zombie.lastDamageSource());
        // The ball stays for the deploy delay (120) plus the barrage time (last shell's delay 320 + 25 ticks of fall).
        assertEquals(ball.getPlacedTime() + 465, ballGone);

        // With no throw direction the offsets are turned to -Z, as for the eagles, not stacked on the beacon.
        BlockPos at = ball.m_20183_();
        StratagemBeaconBlockEntity.triggerEffectAt(game.level, at, "orbital_napalm_barrage", null, 0f, 0f);
        List<Entity> unturned = game.level.allEntities().stream().filter(e -> e instanceof OrbitalNapalmBarrageShellEntity && !e.m_213877_()).toList();
        for (int i = 0; i < 25; i++) {
            // Forward is -Z, so fx is 0 and fz is -1. The turning then reduces to x = centre + a
            // and z = centre - b.
            assertEquals(at.m_123341_() + 0.5 + offsets[i][0], unturned.get(i).m_20185_(), 1e-3, "x of unturned shell " + i);
            assertEquals(at.m_123343_() + 0.5 - offsets[i][1], unturned.get(i).m_20189_(), 1e-3, "z of unturned shell " + i);
        }
    }

    @Test
    void napalmFireIgnitesWhatEntersHurtsItWhileTrackedAndBurnsOutAlsoAfterSaveAndLoad() {
        newWorld();
        BlockPos at = new BlockPos(5, FLOOR + 1, 5);
        Block fire = ModBlocks.NAPALM_FIRE_BLOCK.get();
        game.level.m_7731_(at, fire.m_49966_(), 3);
        NapalmFireBlockEntity before = (NapalmFireBlockEntity) game.level.m_7702_(at);
        // The fire lasts 400 ticks, and its owner is the player, so its napalm hits are credited
        // to them.
        before.setDurationTicks(400);
        before.setOwnerUUID(player.m_20148_());
        long placed = game.level.m_46467_();
        Mob zombie = game.spawn(EntityType.ZOMBIE, 5.5, FLOOR + 1, 5.5);
        run(1);
        long entered = game.level.m_46467_();
        // After one tick inside the fire, the zombie's value checked here reads 200.
        assertEquals(200, zombie.m_20094_());
        // Moving the zombie 10 blocks away means later hits come from tracking, not from standing
        // in the fire.
        zombie.m_6034_(15.5, FLOOR + 1, 5.5);
        // The chunk is saved and loaded again: a new block entity in the same place reads the old one's tag.
        CompoundTag tag = before.saveToTag();
        // Removing the block and placing it again gives a fresh block entity, which then loads the
        // saved tag.
        game.level.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        game.level.m_7731_(at, fire.m_49966_(), 3);
        game.level.m_7702_(at).m_142466_(tag);
        List<String> hits = new ArrayList<>();
        // Runs up to 399 ticks after placing, the last tick on which the 400-tick fire should
        // still exist.
        while (game.level.m_46467_() < placed + 399) {
            run(1);
            if (zombie.m_21223_() < 20.0f) {
                hits.add((game.level.m_46467_() - entered) + ": " + (20.0f - zombie.m_21223_()) + " " + type(zombie.lastDamageSource()));
                zombie.m_21153_(20.0f);
            }
        }
        assertSame(player, zombie.lastDamageSource().getCausingEntity());
        // It burns from the entry, then takes a napalm hit every 20 ticks of the 200 it stays tracked after leaving.
        List<String> expected = new ArrayList<>(List.of("1: 1.0 minecraft:on_fire"));
        // Napalm hits of 6 land at 19, 39 and so on up to 179 ticks after entry, nine in all.
        for (int t = 19; t <= 179; t += 20) expected.add(t + ": 6.0 " + STRATAGEM);
        assertEquals(expected, hits);
        assertSame(fire, block(5, FLOOR + 1, 5));
        run(1);
        // One tick later the 400 ticks are up and the cell is air again.
        assertSame(Blocks.f_50016_, block(5, FLOOR + 1, 5));
    }

    @Test
    void eagleNapalmLays28MissilesOfFireThatBurnsOut() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("eagle_napalm");
        runUntil(ball.getPlacedTime() + 120);
        List<EagleNapalmEntity> missiles = seen(EagleNapalmEntity.class);
        // All 28 napalm missiles have spawned by 120 ticks after placing.
        assertEquals(28, missiles.size());
        Block fire = ModBlocks.NAPALM_FIRE_BLOCK.get();
        for (EagleNapalmEntity missile : missiles) {
            assertTrue(missile.m_213877_());
            // Each pod's core is the full 5 by 5 around the cell it landed in.
            int x = (int) Math.floor(missile.m_20185_()), z = (int) Math.floor(missile.m_20189_());
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) assertSame(fire, block(x + dx, FLOOR + 1, z + dz));
        }
        assertTrue(countBlocks(fire, FLOOR + 1) > 28);
        run(600);
        // After 600 more ticks every napalm fire block on the floor has burnt out.
        assertEquals(0, countBlocks(fire, FLOOR + 1));
    }

    @Test
    void eagleClusterSplitsFourteenBombsIntoSubBombsThatBlastWithPassingLights() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("eagle_cluster");
        Mob zombie = game.spawn(EntityType.ZOMBIE, ball.m_20185_(), FLOOR + 1, ball.m_20189_());
        // From 60 ticks after placing, this tracks the highest count of light blocks seen on the
        // floor over 120 ticks.
        runUntil(ball.getPlacedTime() + 60);
        int lights = 0;
        for (int t = 0; t < 120; t++) {
            run(1);
            lights = Math.max(lights, countBlocks(Blocks.f_152480_, FLOOR + 1));
        }
        assertEquals(14, seen(EagleClusterEntity.class).size());
        // Each of the 14 bombs splits into 6 sub-bombs, 84 in all.
        assertEquals(14 * 6, seen(EagleClusterSubBombEntity.class).size());
        assertTrue(seen.stream().filter(e -> e != player).allMatch(Entity::m_213877_));
        assertTrue(game.level.playedSounds().contains("democracy_expansion:eagle_cluster_bomb_explode"));
        assertTrue(zombie.m_213877_());
        assertCreditedToPlayer(zombie.lastDamageSource());
        // Each blast lit its block for 40 ticks.
        assertTrue(lights > 0);
        run(40);
        // Forty ticks after the last check, every light block is gone.
        assertEquals(0, countBlocks(Blocks.f_152480_, FLOOR + 1));

        // A sub-bomb launched in a steep dive keeps the launch's small sideways speed and lands close by.
        EagleClusterSubBombEntity sub = ModEntities.EAGLE_CLUSTER_SUB_BOMB.get().m_20615_(game.level);
        sub.m_6034_(0.5, FLOOR + 21, 0.5);
        // The sub-bomb starts 20 blocks above the floor with a sideways component of 0.1 against a
        // downward 1, and must land within 3 blocks of x 0.5.
        sub.setDirection(0.1, -1.0, 0.0);
        game.level.m_7967_(sub);
        for (int t = 0; t < 60 && !sub.m_213877_(); t++) run(1);
        assertEquals(0.5, sub.m_20185_(), 3.0);
    }

    @Test
    void theRearmStartsByItselfWhenAnEagleAirstrikeWasTheLastEagleUse() {
        newWorld();
        // All eagle uses are spent before the throw, so the airstrike counts as the last eagle
        // use.
        StratagemCooldownTracker.PlayerCDData data = spendAllEagles();
        StratagemBallEntity airstrike = throwBeacon("eagle_airstrike");
        for (int t = 0; t < 200 && !airstrike.m_213877_(); t++) run(1);
        // The reload ends 4000 ticks after the tick the airstrike's ball was removed.
        assertEquals(game.level.m_46467_() + 4000, data.eagleReloadCooldownEndTicks);
    }
}
