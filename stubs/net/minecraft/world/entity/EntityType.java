// Stand-in for Minecraft 1.20.1's EntityType: a factory plus size, built with EntityType.Builder; vanilla types the host needs.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Hostile vanilla mob minecraft:zombie (an Enemy, 20 health). */
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    /** Passive vanilla mob minecraft:pig (10 health). */
    public static final EntityType<Pig> PIG = vanilla("pig", Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F));
    /** minecraft:player; players are made with their own constructors, so create() returns null. */
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    /** minecraft:item, the dropped item entity. */
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));

    /** Makes an entity of a type in a level (the constructor reference the mod passes to the builder). */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** Creates the entity, or null if this type cannot be created that way. */
        @Nullable
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** Builds a vanilla type and registers it as minecraft:<id> in ForgeRegistries.ENTITY_TYPES. */
    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), type);
        return type;
    }

    /** create: a new entity of this type in the level (not yet added to it), or null. */
    @Nullable
    public T m_20615_(Level level) { return this.factory.create(this, level); }

    /** Bounding box width (X and Z). */
    public float width() { return this.width; }

    /** Bounding box height. */
    public float height() { return this.height; }

    /** Builder of entity types, as the mod's registrations use it. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of: starts a builder from a factory and category (the category is not used; default size 0.6 x 1.8). */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** sized: bounding box width and height. */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: accepted; tracking is not simulated (one JVM, the client sees every entity). */
        public Builder<T> m_20702_(int chunks) { return this; }

        /** updateInterval: accepted; every entity is in sync every tick in the stand-in. */
        public Builder<T> m_20717_(int ticks) { return this; }

        /** build: the entity type (the id string is informational only). */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this.factory, this.width, this.height);
        }
    }
}
