// Stand-in for Forge's Dist: which physical side code runs on (the stand-in always runs as CLIENT).
package net.minecraftforge.api.distmarker;

public enum Dist {
    /** The physical client (integrated server included); the stand-in's dist. */
    CLIENT,
    /** A dedicated server; never the stand-in's dist. */
    DEDICATED_SERVER
}
