// Stand-in for Forge 47's EntityRenderersEvent: mod-bus events for entity renderers.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    /** Mods register an entity renderer provider per entity type. */
    public static class RegisterRenderers extends EntityRenderersEvent {

        /** Registered providers by entity type (a later registration replaces an earlier one). */
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

        /** registerEntityRenderer: stores the provider for this entity type. */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            PROVIDERS.put(entityType, provider);
        }

        /** Descriptive: all registered providers by entity type. */
        public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
            return Collections.unmodifiableMap(PROVIDERS);
        }
    }
}
