package net.callaren.democracyexpansion;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Resolves beacon/strike owner ServerPlayer from world and owner UUID. Returns null when owner is offline. */
public final class StratagemOwnerHelper {

    @Nullable
    public static ServerPlayer getOwner(Level level, @Nullable UUID ownerUUID) {
        // Returns null on client levels and for a missing UUID; only a server level can resolve a
        // player.
        if (level == null || ownerUUID == null || level.m_5776_()) return null;
        if (level.m_7654_() == null) return null;
        return level.m_7654_().m_6846_().m_11259_(ownerUUID);
    }
}
