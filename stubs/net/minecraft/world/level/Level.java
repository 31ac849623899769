// Stand-in for Minecraft 1.20.1's Level: a world of blocks (air by default), block entities and entities, with build limits, border, game time and a seeded random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level {
    /** OVERWORLD: the key of the overworld dimension. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "dimension")),
            ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;

    /** isClientSide: false for the server's levels. */
    public final boolean f_46443_;

    private final ResourceKey<Level> dimension;
    private final RandomSource random;
    private final WorldBorder worldBorder = new WorldBorder();
    /** Non-air blocks; every other position is air. */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Non-air blocks per column (x,z), by y, for the heightmap. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    /** Block entities by position, in creation order. */
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Tickers of the block entities that have one. */
    private final Map<BlockEntity, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    /** Every entity added and not yet swept out after removal, in insertion order. */
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> playedSounds = new ArrayList<>();
    private long gameTime;
    @Nullable
    private DamageSources damageSources;

    /** A level of the given dimension, client or server side, with a random seeded by seed (descriptive). */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.random = RandomSource.create(seed);
    }

    // ---- identity, time, random ----

    /** isClientSide(). */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension(): this level's dimension key. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime(): ticks this level has run. */
    public long m_46467_() {
        return gameTime;
    }

    /** getRandom(): the level's seeded random. */
    public RandomSource m_213780_() {
        return random;
    }

    /** getServer(): the server running this level; null here, ServerLevel returns its server. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** registryAccess(): the registries (damage types among them) this level uses. */
    public abstract RegistryAccess m_9598_();

    /** damageSources(): damage sources built on this level's registries (made on first use). */
    public DamageSources m_269111_() {
        if (damageSources == null) {
            damageSources = new DamageSources(m_9598_());
        }
        return damageSources;
    }

    /** getWorldBorder(). */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** getMinBuildHeight(): -64, the lowest y that can hold a block. */
    public int m_141937_() {
        // Fixed for every dimension here. Minecraft reads both limits from the dimension type; the
        // nether, for example, spans 0 to 256.
        return MIN_BUILD_HEIGHT;
    }

    /** getMaxBuildHeight(): 320, one above the highest y that can hold a block. */
    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    // ---- blocks ----

    /** getBlockState(pos): the stored state, air where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** isEmptyBlock(pos): the position holds air. */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /**
     * setBlock(pos, state, flags): stores the state (flags ignored). False outside the build limits or when the state
     * is unchanged. When the block changes, the old block entity is dropped and, for an EntityBlock, a new one is
     * created, attached to this level and given its ticker.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_BUILD_HEIGHT || pos.m_123342_() >= MAX_BUILD_HEIGHT) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old.equals(state)) return false;

        TreeMap<Integer, BlockState> column = columns.computeIfAbsent(columnKey(key.m_123341_(), key.m_123343_()), k -> new TreeMap<>());
        if (state.m_60795_()) {
            blocks.remove(key);
            column.remove(key.m_123342_());
        } else {
            blocks.put(key, state);
            column.put(key.m_123342_(), state);
        }

        // Unlike Minecraft, no onRemove, onPlace, neighbour updates or lighting run on any change
        // here.
        Block oldBlock = old.m_60734_();
        Block newBlock = state.m_60734_();
        if (oldBlock == newBlock) return true;
        BlockEntity removed = blockEntities.remove(key);
        if (removed != null) {
            tickers.remove(removed);
            removed.setLevel(null);
        }
        if (newBlock instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(key, state);
            if (created != null && created.getType().isValid(state)) {
                created.setLevel(this);
                blockEntities.put(key, created);
                BlockEntityTicker<BlockEntity> ticker = tickerFor(entityBlock, state, created.getType());
                if (ticker != null) tickers.put(created, ticker);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> BlockEntityTicker<BlockEntity> tickerFor(EntityBlock block, BlockState state, BlockEntityType<T> type) {
        return (BlockEntityTicker<BlockEntity>) block.getTicker(this, state, type);
    }

    /** removeBlock(pos, isMoving): sets the position to air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Minecraft writes the position's fluid block, so a waterlogged block leaves water, and
        // adds the moving flag when isMoving is set. This stub always writes air and ignores
        // isMoving.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getBlockEntity(pos): the block entity at the position, or null. */
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** getHeight(type, x, z): one above the highest block in the column that counts for the type; the min build height if none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> column = columns.get(columnKey(x, z));
        if (column != null) {
            for (Map.Entry<Integer, BlockState> e : column.descendingMap().entrySet()) {
                if (type.counts(e.getValue())) return e.getKey() + 1;
            }
        }
        return MIN_BUILD_HEIGHT;
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    // ---- entities ----

    /** addFreshEntity(entity): adds the entity (which already knows this level); false if removed or already present. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** getEntity(id): the entity with the runtime id, or null. */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    /** The entity with the UUID, or null (descriptive). */
    @Nullable
    public Entity getEntityByUuid(UUID uuid) {
        for (Entity e : entities) {
            if (e.m_20148_().equals(uuid)) return e;
        }
        return null;
    }

    /** getEntitiesOfClass(class, box): live entities of the class whose boxes intersect the box. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Minecraft's two-argument form leaves out spectators through
        // EntitySelector.NO_SPECTATORS. This stub keeps every entity of the class.
        return m_6443_(type, box, e -> true);
    }

    /** getEntitiesOfClass(class, box, predicate): as above, also passing the predicate. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity e : entities) {
            if (e.m_213877_() || !type.isInstance(e)) continue;
            T t = type.cast(e);
            if (intersects(e.m_20191_(), box) && predicate.test(t)) result.add(t);
        }
        return result;
    }

    private static boolean intersects(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_
                && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
                && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    /** Every entity currently in the level, removed ones included until the next sweep (descriptive). */
    public List<Entity> allEntities() {
        return Collections.unmodifiableList(new ArrayList<>(entities));
    }

    // ---- sounds ----

    /** playSound(player, x, y, z, sound, source, volume, pitch): records the sound's registry id (nothing is heard). */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(sound);
        playedSounds.add(id != null ? id.toString() : String.valueOf(sound));
    }

    /** Ids of the sounds played in this level, in order (descriptive). */
    public List<String> playedSounds() {
        return Collections.unmodifiableList(playedSounds);
    }

    // ---- ticking (driven by ServerLevel.tickLevel) ----

    /** Adds one to the game time (descriptive). */
    protected void advanceGameTime() {
        gameTime++;
    }

    /**
     * Ticks every entity not removed, in order (tickCount is incremented first, as the real level does), then calls
     * entityInside on each block the entity's box overlaps (descriptive).
     */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) continue;
            entity.f_19797_++;
            entity.m_8119_();
            if (entity.m_213877_()) continue;
            AABB bb = entity.m_20191_();
            int minX = (int) Math.floor(bb.f_82288_ + 1.0E-7);
            int minY = (int) Math.floor(bb.f_82289_ + 1.0E-7);
            int minZ = (int) Math.floor(bb.f_82290_ + 1.0E-7);
            int maxX = (int) Math.floor(bb.f_82291_ - 1.0E-7);
            int maxY = (int) Math.floor(bb.f_82292_ - 1.0E-7);
            int maxZ = (int) Math.floor(bb.f_82293_ - 1.0E-7);
            blocksInside:
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = blocks.get(pos);
                        if (state == null) continue;
                        state.m_60734_().entityInside(state, this, pos, entity);
                        if (entity.m_213877_()) break blocksInside;
                    }
                }
            }
        }
    }

    /** Runs the ticker of every block entity that is still in place (descriptive). */
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntity> e : new ArrayList<>(blockEntities.entrySet())) {
            BlockEntity be = e.getValue();
            if (blockEntities.get(e.getKey()) != be) continue;
            BlockEntityTicker<BlockEntity> ticker = tickers.get(be);
            if (ticker != null) ticker.tick(this, e.getKey(), m_8055_(e.getKey()), be);
        }
    }

    /** Drops removed entities from the level (descriptive). */
    protected void removeRemovedEntities() {
        entities.removeIf(Entity::m_213877_);
    }
}
