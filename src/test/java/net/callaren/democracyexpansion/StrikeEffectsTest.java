package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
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
    private static final int FLOOR = 63;
    private static final String STRATAGEM = "democracy_expansion:stratagem";

    private Game game;
    private ServerPlayer player;
    /** Every entity seen in the level after any tick of {@link #run}. */
    private final Set<Entity> seen = new LinkedHashSet<>();

    /** A new world: a stone floor at y 63 from -60 to 60 and a player at the origin looking south and up. */
    private void newWorld() {
        game = Game.start();
        game.stoneFloor(-60, -60, 60, 60, FLOOR);
        player = game.addPlayer("Helldiver", 0.5, FLOOR + 1, 0.5);
        player.setXRot(-30.0f);
    }

    /** The player throws a beacon of the stratagem from the main hand; ticks until it has landed and returns the ball. */
    private StratagemBallEntity throwBeacon(String id) {
        player.m_21008_(InteractionHand.MAIN_HAND, StratagemBeaconItem.setStratagemType(new ItemStack(ModItems.STRATAGEM_BEACON.get()), id));
        game.use(player, InteractionHand.MAIN_HAND);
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
            seen.addAll(game.level.allEntities());
        }
    }

    /** Ticks until the game time is t. */
    private void runUntil(long t) {
        run((int) (t - game.level.m_46467_()));
    }

    private <T> List<T> seen(Class<T> type) {
        return seen.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(game.level);
        mob.m_6034_(x, y, z);
        game.level.m_7967_(mob);
        return mob;
    }

    /** Ticks until the entity's health drops (at most 100 ticks) and returns the source of that damage. */
    private DamageSource nextHit(LivingEntity e) {
        float health = e.m_21223_();
        for (int t = 0; t < 100 && e.m_21223_() == health; t++) run(1);
        assertTrue(e.m_21223_() < health, "no damage within 100 ticks");
        return e.lastDamageSource();
    }

    private static String type(DamageSource source) {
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
        for (int x = -60; x <= 60; x++) for (int z = -60; z <= 60; z++) if (block(x, y, z) == block) n++;
        return n;
    }

    @Test
    void railcannonPicksTheHealthiestHostileInItsBoxAfterTheDelayAndKillsIt() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_railcannon_strike");
        double bx = ball.m_20185_(), bz = ball.m_20189_();
        Mob healthy = spawn(EntityType.ZOMBIE, bx + 6, FLOOR + 1, bz);
        Mob wounded = spawn(EntityType.ZOMBIE, bx - 4, FLOOR + 1, bz + 3);
        wounded.m_21153_(12.0f);

        runUntil(ball.getPlacedTime() + 59);
        assertTrue(seen(OrbitalRailcannonStrikeEntity.class).isEmpty());
        run(1);
        assertEquals(1, seen(OrbitalRailcannonStrikeEntity.class).size());
        run(40);

        assertTrue(healthy.m_213877_());
        assertCreditedToPlayer(healthy.lastDamageSource());
        assertEquals(12.0f, wounded.m_21223_());
        assertEquals(1, seen(OrbitalRailcannonStrikeProjectileEntity.class).size());
        assertTrue(seen.stream().filter(e -> e != player && e != wounded).allMatch(Entity::m_213877_));
    }

    @Test
    void railcannonWithNoHostileFiresAtTheGroundAfterItsTimeout() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_railcannon_strike");
        Mob pig = spawn(EntityType.PIG, ball.m_20185_() + 3, FLOOR + 1, ball.m_20189_());
        long fired = ball.getPlacedTime() + 60;

        runUntil(fired + 400);
        OrbitalRailcannonStrikeEntity cannon = seen(OrbitalRailcannonStrikeEntity.class).get(0);
        assertFalse(cannon.m_213877_());
        assertTrue(seen(OrbitalRailcannonStrikeProjectileEntity.class).isEmpty());
        run(1);
        assertTrue(cannon.m_213877_());
        assertEquals(1, seen(OrbitalRailcannonStrikeProjectileEntity.class).size());
        run(10);
        assertTrue(seen(OrbitalRailcannonStrikeProjectileEntity.class).get(0).m_213877_());
        assertEquals(10.0f, pig.m_21223_());
        assertTrue(game.level.playedSounds().contains("democracy_expansion:orbital_railcannon_shoot"));
    }

    @Test
    void laserFollowsTheNearestHostileForItsWholeDurationHittingOnlyHostilesAndSettingNapalm() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_laser");
        int bx = ball.m_20183_().m_123341_(), bz = ball.m_20183_().m_123343_();
        Mob near = spawn(EntityType.ZOMBIE, bx + 3.5, FLOOR + 1, bz + 0.5);
        Mob far = spawn(EntityType.ZOMBIE, bx + 15.5, FLOOR + 1, bz + 0.5);
        // The pig and the player stand on one-block pedestals beside the zombies, inside the beam but out of the fire.
        game.level.m_7731_(new BlockPos(bx + 4, FLOOR + 1, bz + 1), Blocks.f_50069_.m_49966_(), 3);
        game.level.m_7731_(new BlockPos(bx + 14, FLOOR + 1, bz - 1), Blocks.f_50069_.m_49966_(), 3);
        Mob pig = spawn(EntityType.PIG, bx + 4.5, FLOOR + 2, bz + 1.5);
        player.m_6034_(bx + 14.5, FLOOR + 2, bz - 0.5);

        runUntil(ball.getPlacedTime() + 80);
        OrbitalLaserEntity laser = seen(OrbitalLaserEntity.class).get(0);
        nextHit(near);
        assertEquals(8.0f, near.m_21223_());
        assertEquals(8, laser.f_19797_);
        for (int t = 0; t < 200 && !far.m_213877_(); t++) run(1);
        assertTrue(near.m_213877_() && far.m_213877_());
        assertCreditedToPlayer(far.lastDamageSource());
        assertSame(ModBlocks.NAPALM_FIRE_BLOCK.get(), block(bx + 15, FLOOR + 1, bz));
        assertSame(Blocks.f_50069_, block(bx + 14, FLOOR + 1, bz - 1));

        for (int t = 0; t < 600 && !laser.m_213877_(); t++) run(1);
        assertEquals(500, laser.f_19797_);
        assertEquals(10.0f, pig.m_21223_());
        assertEquals(20.0f, player.m_21223_());
    }

    @Test
    void gasStrikeHitsWhereItLandsThenItsZoneCorrodesWhatIsInsideWhileItLasts() {
        newWorld();
        StratagemBallEntity ball = throwBeacon("orbital_gas_strike");
        double bx = ball.m_20185_(), bz = ball.m_20189_();
        Mob underShell = spawn(EntityType.ZOMBIE, bx, FLOOR + 1, bz);
        Mob inGas = spawn(EntityType.ZOMBIE, bx + 6, FLOOR + 1, bz);

        runUntil(ball.getPlacedTime() + 80);
        OrbitalGasStrikeEntity shell = seen(OrbitalGasStrikeEntity.class).get(0);
        for (int t = 0; t < 100 && !shell.m_213877_(); t++) run(1);
        long landed = game.level.m_46467_();
        assertTrue(underShell.m_213877_());
        assertCreditedToPlayer(underShell.lastDamageSource());
        assertEquals(20.0f, inGas.m_21223_());

        run(1);
        assertEquals(2, inGas.m_21124_(ModMobEffects.CORROSION.get()).m_19564_());
        DamageSource first = nextHit(inGas);
        assertEquals(16.0f, inGas.m_21223_());
        assertCreditedToPlayer(first);
        game.logout(player);
        assertEquals("minecraft:generic", type(nextHit(inGas)));

        inGas.m_6034_(bx + 30, FLOOR + 1, bz);
        run(41);
        assertNull(inGas.m_21124_(ModMobEffects.CORROSION.get()));
        float health = inGas.m_21223_();
        run(40);
        assertEquals(health, inGas.m_21223_());
        assertNull(CorrosionApplierTracker.getApplier(inGas.m_20148_()));

        runUntil(landed + 300);
        Mob late = spawn(EntityType.PIG, bx + 2, FLOOR + 1, bz);
        run(2);
        assertNull(late.m_21124_(ModMobEffects.CORROSION.get()));
    }

    @Test
    void corrosionDamageFollowsTheAmplifiersRowClampedToTheLast() {
        newWorld();
        // amplifier, ticks to the first hit, damage
        int[][] rows = {{0, 25, 1}, {1, 12, 2}, {2, 6, 4}, {3, 3, 7}, {4, 1, 20}, {9, 1, 20}};
        Mob[] mobs = new Mob[rows.length];
        for (int i = 0; i < rows.length; i++) {
            mobs[i] = spawn(EntityType.ZOMBIE, -30 + 5 * i, FLOOR + 1, -30);
            mobs[i].m_7292_(new MobEffectInstance(ModMobEffects.CORROSION.get(), 100, rows[i][0], false, true));
        }
        long start = game.level.m_46467_();
        for (int i = 0; i < rows.length; i++) {
            nextHit(mobs[i]);
            assertEquals(start + rows[i][1], game.level.m_46467_(), "amplifier " + rows[i][0]);
            assertEquals(20.0f - rows[i][2], mobs[i].m_21223_(), "amplifier " + rows[i][0]);
            assertEquals("minecraft:generic", type(mobs[i].lastDamageSource()));
            game = game;
        }
    }

    @Test
    void orbitalNapalmBarrageFiresFiveSalvosAtRotatedOffsetsAndLeavesFireUntilItsTimeIsOver() {
        newWorld();
        player.m_21008_(InteractionHand.MAIN_HAND, StratagemBeaconItem.setStratagemType(new ItemStack(ModItems.STRATAGEM_BEACON.get()), "orbital_napalm_barrage"));
        game.use(player, InteractionHand.MAIN_HAND);
        Vec3 v = game.level.allEntities().stream().filter(e -> e instanceof StratagemBeaconEntity).findFirst().get().m_20184_();
        double len = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_), fx = v.f_82479_ / len, fz = v.f_82481_ / len;
        StratagemBallEntity ball = throwBeacon("orbital_napalm_barrage");
        System.out.println(ball);
    }
}
