// Stand-in for Forge's @Mod: marks the mod's main class (constructed by standin.ModLoader) and, nested, its auto-registered event subscribers.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id, matching a modId in META-INF/mods.toml. */
    String value();

    /** Classes whose public static @SubscribeEvent methods the loader registers on the chosen bus for the listed dists. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** Dists on which to register (the stand-in's dist is CLIENT). */
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        /** The owning mod id. */
        String modid() default "";

        /** Which bus to register on. */
        Bus bus() default Bus.FORGE;

        /** The two buses: FORGE is MinecraftForge.EVENT_BUS, MOD is the mod's own bus. */
        enum Bus {
            FORGE,
            MOD
        }
    }
}
