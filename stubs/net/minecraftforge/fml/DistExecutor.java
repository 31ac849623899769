// Stand-in for Forge's DistExecutor: runs side-specific code; the stand-in's dist is CLIENT.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Runs the supplied runnable when dist is the running dist (CLIENT). */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // This stub always compares against CLIENT, while Forge compares against the dist actually
        // running.
        if (dist == Dist.CLIENT) {
            toRun.get().run();
        }
    }
}
