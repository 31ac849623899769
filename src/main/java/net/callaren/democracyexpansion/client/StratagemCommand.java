/*
 * Client-side table of the stratagem commands: the id, translation key, icon path, category and
 * the direction sequence for each. isPrefixMatch and isFullMatch compare a typed list of
 * directions against a command's sequence. Lookups go by id through fromId, or by declaration
 * position through the ordinal helpers. Display order comes from StratagemType rather than from
 * declaration order.
 */
package net.callaren.democracyexpansion.client;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.StratagemType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * 客户端战备指令信息。展示名用 getTranslatedMessage()，贴图用 getTextureLocation(modid)。
 */
public enum StratagemCommand {

    /**
     * Each constant gives the id, the icon path under textures/, the category and the sequence;
     * the id also forms the translation key and is looked up with StratagemType.byId, so it must
     * match in both places.
     */
    EAGLE_REARM(
        "eagle_rearm",
        "stratagem/stratagem_eagle_rearm_icon.png",
        Category.NO_BEACON,
        StratagemDirection.UP, StratagemDirection.UP, StratagemDirection.LEFT, StratagemDirection.UP, StratagemDirection.RIGHT
    ),
    ORBITAL_PRECISION(
        "orbital_precision",
        "stratagem/stratagem_orbital_precision_icon.png",
        Category.ORBITAL,
        StratagemDirection.RIGHT, StratagemDirection.RIGHT, StratagemDirection.UP
    ),
    ORBITAL_RAILCANNON_STRIKE(
        "orbital_railcannon_strike",
        "stratagem/stratagem_orbital_railcannon_strike_icon.png",
        Category.ORBITAL,
        StratagemDirection.RIGHT, StratagemDirection.UP, StratagemDirection.DOWN, StratagemDirection.DOWN, StratagemDirection.RIGHT
    ),
    ORBITAL_LASER(
        "orbital_laser",
        "stratagem/stratagem_orbital_laser_icon.png",
        Category.ORBITAL,
        StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.UP, StratagemDirection.DOWN, StratagemDirection.RIGHT
    ),
    ORBITAL_GAS_STRIKE(
        "orbital_gas_strike",
        "stratagem/stratagem_orbital_gas_strike_icon.png",
        Category.ORBITAL,
        StratagemDirection.RIGHT, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.RIGHT
    ),
    ORBITAL_NAPALM_BARRAGE(
        "orbital_napalm_barrage",
        "stratagem/stratagem_orbital_napalm_barrage_icon.png",
        Category.ORBITAL,
        StratagemDirection.RIGHT, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.LEFT, StratagemDirection.RIGHT, StratagemDirection.UP
    ),
    EAGLE_500KG(
        "eagle_500kg",
        "stratagem/stratagem_eagle_500kg_icon.png",
        Category.EAGLE,
        StratagemDirection.UP, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.DOWN, StratagemDirection.DOWN
    ),
    EAGLE_NAPALM(
        "eagle_napalm",
        "stratagem/stratagem_eagle_napalm_icon.png",
        Category.EAGLE,
        StratagemDirection.UP, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.UP
    ),
    EAGLE_CLUSTER(
        "eagle_cluster",
        "stratagem/stratagem_eagle_cluster_icon.png",
        Category.EAGLE,
        StratagemDirection.UP, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.DOWN, StratagemDirection.RIGHT
    ),
    EAGLE_AIRSTRIKE(
        "eagle_airstrike",
        "stratagem/stratagem_eagle_airstrike_icon.png",
        Category.EAGLE,
        StratagemDirection.UP, StratagemDirection.RIGHT, StratagemDirection.DOWN, StratagemDirection.RIGHT
    ),;

    /** 分类：无信标 / 补给 / 轨道 / 鹰派 */
    public enum Category {
        NO_BEACON,
        SUPPORT,
        ORBITAL,
        EAGLE
    }

    private final String id;
    private final String translationKey;
    private final String texturePath;
    private final Category category;
    /**
     * This is an unmodifiable copy of the constructor's varargs, and List.of also rejects null
     * directions.
     */
    private final List<StratagemDirection> sequence;

    StratagemCommand(String id, String texturePath, Category category, StratagemDirection... sequence) {
        this.id = id;
        // The key is built from the id; for example, eagle_500kg gives
        // stratagem.democracy_expansion.eagle_500kg.
        this.translationKey = "stratagem.democracy_expansion." + id;
        this.texturePath = texturePath;
        this.category = category;
        this.sequence = List.of(sequence);
    }

    public String getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    /** 按 id 获取指令；无匹配或 null 返回 null */
    @Nullable
    public static StratagemCommand fromId(String id) {
        // An empty id also returns null; otherwise the method does a linear scan over the ten
        // constants.
        if (id == null || id.isEmpty()) return null;
        for (StratagemCommand c : values()) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** 已启用的指令，按 StratagemType.getDisplayOrder 排序；无对应类型的排在最后。 */
    public static List<StratagemCommand> getCommandsInDisplayOrder() {
        return Stream.of(values())
            .filter(c -> isCommandEnabled(c))
            .sorted(Comparator.comparingInt((StratagemCommand c) -> {
                StratagemType t = StratagemType.byId(c.id);
                return t != null ? t.getDisplayOrder() : Integer.MAX_VALUE;
            }))
            .toList();
    }

    /** 当前所有指令均视为可用。 */
    public static boolean isCommandEnabled(StratagemCommand c) {
        // Returns true for every command, so the filter in getCommandsInDisplayOrder keeps them
        // all.
        return true;
    }

    /** 按 ordinal 获取指令；越界返回 null。 */
    @Nullable
    @Deprecated
    public static StratagemCommand fromOrdinal(int ordinal) {
        StratagemCommand[] values = values();
        // Ordinals follow declaration order, so inserting or reordering constants changes which
        // command an index returns.
        if (ordinal < 0 || ordinal >= values.length) return null;
        return values[ordinal];
    }

    /**
     * An out-of-range ordinal gives false here and in the two helpers below, because fromOrdinal
     * returns null.
     */
    public static boolean isOrbitalType(int ordinal) {
        StratagemCommand c = fromOrdinal(ordinal);
        return c != null && c.category == Category.ORBITAL;
    }

    public static boolean isEagleType(int ordinal) {
        StratagemCommand c = fromOrdinal(ordinal);
        return c != null && c.category == Category.EAGLE;
    }

    /**
     * True for every category except NO_BEACON; ordinal 0, EAGLE_REARM, gives false, while ordinal
     * 1 gives true.
     */
    public static boolean hasBeacon(int ordinal) {
        StratagemCommand c = fromOrdinal(ordinal);
        return c != null && c.category != Category.NO_BEACON;
    }

    /** 贴图位于 modId 命名空间下的 textures/ + texturePath */
    public ResourceLocation getTextureLocation(String modId) {
        // With modId democracy_expansion, EAGLE_500KG resolves to
        // democracy_expansion:textures/stratagem/stratagem_eagle_500kg_icon.png.
        return ResourceLocation.fromNamespaceAndPath(modId, "textures/" + texturePath);
    }

    public List<StratagemDirection> getSequence() {
        return sequence;
    }

    public MutableComponent getTranslatedMessage() {
        return Component.m_237115_(translationKey);
    }

    /** 指令顺序与 {@link #getCommandsInDisplayOrder()} 一致。 */
    public static List<StratagemCommand> getAllCommands() {
        // Returns the same filtered and sorted list as getCommandsInDisplayOrder, rebuilt on each
        // call.
        return getCommandsInDisplayOrder();
    }

    /** 输入是否为本指令序列的前缀 */
    public boolean isPrefixMatch(List<StratagemDirection> input) {
        // An empty input is a prefix of every command, and an input longer than the sequence is a
        // prefix of none; [UP, RIGHT] matches EAGLE_500KG, EAGLE_NAPALM, EAGLE_CLUSTER and
        // EAGLE_AIRSTRIKE, so more keys are needed to tell them apart.
        if (input.size() > sequence.size()) return false;
        for (int i = 0; i < input.size(); i++) {
            if (input.get(i) != sequence.get(i)) return false;
        }
        return true;
    }

    /** 当前键序列与本指令序列完全一致（满长度） */
    public boolean isFullMatch(List<StratagemDirection> input) {
        // The length check comes first, so a full match needs exactly the sequence's length; UP,
        // RIGHT, DOWN, UP fully matches EAGLE_NAPALM and is a prefix of no other command.
        if (input.size() != sequence.size()) return false;
        return isPrefixMatch(input);
    }
}
