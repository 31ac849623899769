/*
 * Client screen where the player types a directional code with four bound keys. Each direction key
 * appends to currentInput, which is checked against the player's unlocked stratagems and against
 * the context stratagems from ContextStratagemClient. Unlocked stratagems are filtered for
 * cooldown, a beacon already in the inventory and a running eagle attack. A complete code plays
 * the activate sound and keeps the input for the public accessors. A partial code plays the dial
 * sound, and anything else plays the incorrect sound and clears the input. Rendering draws one
 * panel for regular stratagems and a second panel below it for context stratagems, with typed
 * steps in bold and greyed rows showing a reason.
 */
package net.callaren.democracyexpansion.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.callaren.democracyexpansion.network.ModMessages;
import net.callaren.democracyexpansion.network.RequestStratagemCDC2SPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Stratagem input screen: regular stratagems in display order, context stratagems listed below them. */
public class StratagemScreen extends Screen {

    /**
     * Directions typed so far, shared by the key handler, the match accessors and rendering. It
     * grows by one per direction key and is cleared only when a key leaves nothing matching, so
     * after a full match it still holds the complete code.
     */
    private final List<StratagemDirection> currentInput = new ArrayList<>();

    private static final int LEFT_MARGIN = 8;
    private static final int TOP_MARGIN = 8;
    /** Внутренний отступ полосы: от края полосы до контента (иконки и текста). */
    private static final int PADDING = 4;
    /** Множитель размера текста (название и стрелки), чуть меньше обычного. */
    private static final float ROW_SCALE = 0.72f;
    /** Добавление к размеру иконки (px). 0 = двойная высота строки × ROW_SCALE. */
    private static final int ICON_EXTRA_PX = 4;
    /** Размер текстуры стратагемы (текстура 256×256, масштабируем под итоговый размер). */
    private static final int TEX_SIZE = 256;
    private static final int GAP_ICON_TEXT = 5;
    /**
     * Panel width is the icon size plus GAP_ICON_TEXT plus this fixed text area; with the icon
     * size of 15 computed in rendering, both panels are 15 + 5 + 95 = 115 px wide.
     */
    private static final int TEXT_AREA_WIDTH = 95;
    private static final int BG_COLOR = 0xCC404050;
    /** Цвет подложки нижней части (контекстных стратагем) */
    private static final int CTX_BG_COLOR = 0xCC504020;
    /** Высота промежутка между обычными и контекстными стратагемами */
    private static final int SEPARATOR_H = 2;

    public StratagemScreen() {
        super(Component.m_237115_("stratagem.democracy_expansion.menu_title"));
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        // Runs after the superclass setup and sends RequestStratagemCDC2SPacket to the server only
        // when the client and its m_91403_ are present.
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            ModMessages.INSTANCE.sendToServer(new RequestStratagemCDC2SPacket());
        }
    }

    /**
     * Tests the bindings in the order up, down, left, right and returns the first that matches; a
     * binding that is still null is skipped. A null result means the key is not a direction, and
     * the key handler then passes it to the superclass.
     */
    private static StratagemDirection keyToDirection(int keyCode, int scanCode) {
        if (ModKeyBindings.STRATAGEM_UP != null && ModKeyBindings.STRATAGEM_UP.m_90832_(keyCode, scanCode)) return StratagemDirection.UP;
        if (ModKeyBindings.STRATAGEM_DOWN != null && ModKeyBindings.STRATAGEM_DOWN.m_90832_(keyCode, scanCode)) return StratagemDirection.DOWN;
        if (ModKeyBindings.STRATAGEM_LEFT != null && ModKeyBindings.STRATAGEM_LEFT.m_90832_(keyCode, scanCode)) return StratagemDirection.LEFT;
        if (ModKeyBindings.STRATAGEM_RIGHT != null && ModKeyBindings.STRATAGEM_RIGHT.m_90832_(keyCode, scanCode)) return StratagemDirection.RIGHT;
        return null;
    }

    private static boolean hasPrefixMatch(List<StratagemDirection> input, Player player) {
        // An empty input never counts as a partial code, so a just-cleared input cannot play the
        // dial sound.
        if (input.isEmpty()) return false;
        boolean hasBeacon = player != null && StratagemBeaconItem.hasStratagemBeaconInInventory(player);
        // Applies the same filters as getFullMatch: rows disabled by an existing beacon when the
        // player carries one, eagle_airstrike while an eagle attack is running, and any stratagem
        // whose cooldown forbids use. A null player turns the beacon filter off.
        for (StratagemCommand cmd : StratagemEquippedHelper.getUnlockedStratagemsInDisplayOrder(player)) {
            StratagemType st = StratagemType.byId(cmd.getId());
            if (hasBeacon && st != null && st.isDisabledByExistingBeacon()) continue;
            if (StratagemCooldownClient.isEagleAttackInProgress() && "eagle_airstrike".equals(cmd.getId())) continue;
            if (StratagemCooldownClient.canUse(cmd.getId()) && cmd.isPrefixMatch(input)) return true;
        }
        return false;
    }

    private static StratagemCommand getFullMatch(List<StratagemDirection> input, Player player) {
        boolean hasBeacon = player != null && StratagemBeaconItem.hasStratagemBeaconInInventory(player);
        // Returns the first usable stratagem in display order whose whole sequence equals the
        // input, so when two share a code the earlier one wins.
        for (StratagemCommand cmd : StratagemEquippedHelper.getUnlockedStratagemsInDisplayOrder(player)) {
            StratagemType st = StratagemType.byId(cmd.getId());
            if (hasBeacon && st != null && st.isDisabledByExistingBeacon()) continue;
            if (StratagemCooldownClient.isEagleAttackInProgress() && "eagle_airstrike".equals(cmd.getId())) continue;
            if (cmd.isFullMatch(input) && StratagemCooldownClient.canUse(cmd.getId())) return cmd;
        }
        return null;
    }

    private static boolean hasContextPrefixMatch(List<StratagemDirection> input) {
        if (input.isEmpty()) return false;
        for (ContextStratagemClient.ContextStratagemData ctx : ContextStratagemClient.getAll()) {
            if (isPrefix(input, ctx.sequence())) return true;
        }
        return false;
    }

    private static ContextStratagemClient.ContextStratagemData getContextFullMatch(List<StratagemDirection> input) {
        for (ContextStratagemClient.ContextStratagemData ctx : ContextStratagemClient.getAll()) {
            // Equal length plus prefix means the input equals the sequence exactly; the first
            // match in the iteration order of getAll() is returned.
            if (input.size() == ctx.sequence().size() && isPrefix(input, ctx.sequence())) return ctx;
        }
        return null;
    }

    /**
     * Compares step by step and rejects an input longer than the sequence. An empty input is a
     * prefix of every sequence, so callers test emptiness themselves. For example, [UP, DOWN] is a
     * prefix of [UP, DOWN, LEFT], but [UP, DOWN, LEFT, RIGHT] is not.
     */
    private static boolean isPrefix(List<StratagemDirection> input, List<StratagemDirection> seq) {
        if (input.size() > seq.size()) return false;
        for (int i = 0; i < input.size(); i++) {
            if (input.get(i) != seq.get(i)) return false;
        }
        return true;
    }

    /** True when the current input matches a stratagem (regular or context) exactly. */
    public boolean isFullMatchState() {
        Player player = this.f_96541_ != null ? this.f_96541_.f_91074_ : null;
        return getFullMatch(currentInput, player) != null || getContextFullMatch(currentInput) != null;
    }

    /** Stratagem id of the regular stratagem matching the current full input, or null. */
    public String getMatchedStratagemId() {
        // Covers regular stratagems only, so a context-only match gives null here even though
        // isFullMatchState is true.
        StratagemCommand cmd = getFullMatch(currentInput, this.f_96541_ != null ? this.f_96541_.f_91074_ : null);
        return cmd != null ? cmd.getId() : null;
    }

    /** Entity id of the context stratagem matching the current full input, or -1. */
    public int getMatchedContextEntityId() {
        ContextStratagemClient.ContextStratagemData ctx = getContextFullMatch(currentInput);
        return ctx != null ? ctx.entityId() : -1;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys that are not directions fall through to the superclass at the end.
        StratagemDirection dir = keyToDirection(keyCode, scanCode);
        if (dir != null) {
            currentInput.add(dir);
            Player player = this.f_96541_ != null ? this.f_96541_.f_91074_ : null;
            StratagemCommand fullMatch = getFullMatch(currentInput, player);
            ContextStratagemClient.ContextStratagemData ctxFullMatch = getContextFullMatch(currentInput);
            // A regular or a context full match counts. The input is not cleared, so the accessors
            // keep reporting the match until the next key changes it.
            if (fullMatch != null || ctxFullMatch != null) {
                playRandomActivate();
                return true;
            }
            // A partial code of any usable stratagem plays the dial sound. Otherwise the incorrect
            // sound plays and the input resets, so the next key starts a new code.
            if (hasPrefixMatch(currentInput, player) || hasContextPrefixMatch(currentInput)) {
                playDial();
            } else {
                if (this.f_96541_ != null && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91073_.m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(),
                            ModSounds.STRATAGEM_DIAL_INCORRECT.get(), SoundSource.MASTER, 1.0f, 1.0f);
                }
                currentInput.clear();
            }
            // Direction keys are reported as handled on every outcome, including a miss.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void playDial() {
        // Plays at the player's position through the level, and is skipped when the client, level
        // or player is missing.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null || this.f_96541_.f_91074_ == null) return;
        this.f_96541_.f_91073_.m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(),
                ModSounds.STRATAGEM_DIAL.get(), SoundSource.MASTER, 1.0f, 1.0f);
    }

    private void playRandomActivate() {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null || this.f_96541_.f_91074_ == null) return;
        // Plays STRATAGEM_ACTIVATE at volume and pitch 1.0, with the same null guards as playDial.
        this.f_96541_.f_91073_.m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(),
                ModSounds.STRATAGEM_ACTIVATE.get(), SoundSource.MASTER, 1.0f, 1.0f);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Player localPlayer = this.f_96541_ != null ? this.f_96541_.f_91074_ : null;
        List<StratagemCommand> commands = StratagemEquippedHelper.getUnlockedStratagemsInDisplayOrder(localPlayer);
        Collection<ContextStratagemClient.ContextStratagemData> ctxItems = ContextStratagemClient.getAll();
        int lineH = 9;
        // With lineH 9, iconH is (int)((18 + 4) * 0.72) = (int)15.84 = 15, and each row is exactly
        // one icon tall.
        int iconH = (int) ((2 * lineH + ICON_EXTRA_PX) * ROW_SCALE);
        int itemHeight = iconH;
        int listWidth = iconH + GAP_ICON_TEXT + TEXT_AREA_WIDTH;
        // Each panel is its rows plus padding above and below, or zero when it has no rows. For
        // example, 3 stratagems give 3 * 15 + 8 = 53 px.
        int regularH = commands.isEmpty() ? 0 : commands.size() * itemHeight + 2 * PADDING;
        int ctxH = ctxItems.isEmpty() ? 0 : ctxItems.size() * itemHeight + 2 * PADDING;
        // The separator exists only when both panels are drawn, so a lone context panel starts
        // right at TOP_MARGIN.
        int sepH = (!commands.isEmpty() && !ctxItems.isEmpty()) ? SEPARATOR_H : 0;
        int totalH = regularH + sepH + ctxH;
        // With nothing to list, only the superclass rendering runs.
        if (totalH == 0) {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }
        int boxLeft = LEFT_MARGIN;
        int boxTop = TOP_MARGIN;
        if (regularH > 0) graphics.m_280509_(boxLeft, boxTop, boxLeft + listWidth, boxTop + regularH, BG_COLOR);
        // The context panel sits below the regular panel and the separator, in its own background
        // color.
        if (ctxH > 0) graphics.m_280509_(boxLeft, boxTop + regularH + sepH, boxLeft + listWidth, boxTop + regularH + sepH + ctxH, CTX_BG_COLOR);
        if (regularH > 0) {
            int contentLeft = boxLeft + PADDING;
            int contentTop = boxTop + PADDING;
            int textLeft = contentLeft + iconH + GAP_ICON_TEXT;
            boolean hasBeacon = StratagemBeaconItem.hasStratagemBeaconInInventory(localPlayer);
            for (int i = 0; i < commands.size(); i++) {
                StratagemCommand cmd = commands.get(i);
                String stratagemId = cmd.getId();
                int y = contentTop + i * itemHeight;
                StratagemType st = StratagemType.byId(stratagemId);
                boolean onCooldown = !StratagemCooldownClient.canUse(stratagemId);
                boolean eagleAttackInProgress = st != null && st.isEagleType() && StratagemCooldownClient.isEagleAttackInProgress();
                boolean disabledByBeacon = st != null && st.isDisabledByExistingBeacon() && hasBeacon;
                // Disabled rows are greyed, are never highlighted, and show a reason instead of
                // arrows.
                boolean disabled = onCooldown ||
                        (eagleAttackInProgress && "eagle_airstrike".equals(stratagemId)) ||
                        disabledByBeacon;
                boolean prefixMatch = !disabled && cmd.isPrefixMatch(currentInput);
                // A matching row has every typed step matched, so matchedLen is the whole input
                // length.
                int matchedLen = prefixMatch ? currentInput.size() : 0;
                int cdSeconds = StratagemCooldownClient.getCooldownRemainingSeconds(stratagemId);
                ResourceLocation tex = cmd.getTextureLocation("democracy_expansion");
                // Each push is paired with a pop, so the translation and scale do not carry into
                // later rows.
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(contentLeft, y, 0.0f);
                // Scales the 256 px texture down to iconH, a factor of 15/256 when iconH is 15.
                graphics.m_280168_().m_85841_(iconH / (float) TEX_SIZE, iconH / (float) TEX_SIZE, 1f);
                graphics.m_280398_(tex, 0, 0, 0, 0f, 0f, TEX_SIZE, TEX_SIZE, TEX_SIZE, TEX_SIZE);
                graphics.m_280168_().m_85849_();
                // Dark grey for disabled rows, white for a row matching the typed prefix, mid grey
                // otherwise.
                int nameColor = disabled ? 0xFF606060 : (prefixMatch ? 0xFFFFFFFF : 0xFF808080);
                Component name = cmd.getTranslatedMessage();
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(textLeft, y, 0.0f);
                // The name and the arrows share this scaled pose, which is popped at the end of
                // the row. arrowY = lineH therefore puts the arrows one text line below the name,
                // about 6.5 px on screen at scale 0.72.
                graphics.m_280168_().m_85841_(ROW_SCALE, ROW_SCALE, 1f);
                graphics.m_280614_(this.f_96547_, name, 0, 0, nameColor, false);
                int arrowY = lineH;
                int arrowX = 0;
                // Reasons are chosen in this order: eagle attack, then beacon, then cooldown. A
                // cooldown row with 0 seconds left shows no second line.
                if (disabled) {
                    // Checked against the same "eagle_airstrike" row that the disabling check above
                    // greys out while an eagle attack is in progress.
                    if ("eagle_airstrike".equals(stratagemId) && eagleAttackInProgress) {
                        Component msg = Component.m_237115_("stratagem.democracy_expansion.eagle_attack_in_progress");
                        graphics.m_280614_(this.f_96547_, msg, arrowX, arrowY, 0xFFA0A0A0, false);
                    } else if (disabledByBeacon) {
                        Component msg = Component.m_237115_("stratagem.democracy_expansion.already_has_beacon");
                        graphics.m_280614_(this.f_96547_, msg, arrowX, arrowY, 0xFFA0A0A0, false);
                    } else if (cdSeconds > 0) {
                        Component cdText = Component.m_237110_("stratagem.democracy_expansion.cooldown_remaining", cdSeconds);
                        graphics.m_280614_(this.f_96547_, cdText, arrowX, arrowY, 0xFFA0A0A0, false);
                    }
                } else {
                    List<StratagemDirection> seq = cmd.getSequence();
                    for (int j = 0; j < seq.size(); j++) {
                        String sym = seq.get(j).getSymbol();
                        boolean matched = prefixMatch && j < matchedLen;
                        int color = matched ? 0xFFFFFFFF : 0xFF808080;
                        // Typed arrows are bold, and their width is measured on the styled
                        // component because bold glyphs are wider. Each arrow advances the cursor
                        // by its width plus 2 px.
                        if (matched) {
                            Component boldSym = Component.m_237113_(sym).m_130948_(Style.f_131099_.m_131136_(true));
                            graphics.m_280614_(this.f_96547_, boldSym, arrowX, arrowY, color, false);
                            arrowX += this.f_96547_.m_92852_(boldSym) + 2;
                        } else {
                            graphics.m_280056_(this.f_96547_, sym, arrowX, arrowY, color, false);
                            arrowX += this.f_96547_.m_92895_(sym) + 2;
                        }
                    }
                    // Eagle-type rows also show the remaining uses, 4 px after the last arrow's
                    // trailing gap.
                    if (st != null && st.isEagleType()) {
                        int uses = StratagemCooldownClient.getEagleUsesLeft(stratagemId);
                        Component usesText = Component.m_237110_("stratagem.democracy_expansion.eagle_uses_remaining", uses);
                        graphics.m_280614_(this.f_96547_, usesText, arrowX + 4, arrowY, 0xFFA0A0A0, false);
                    }
                }
                graphics.m_280168_().m_85849_();
            }
        }
        if (ctxH > 0) {
            int contentLeft = boxLeft + PADDING;
            // Context rows start below the regular panel, the separator and this panel's own
            // padding.
            int contentTop = boxTop + regularH + sepH + PADDING;
            int textLeft = contentLeft + iconH + GAP_ICON_TEXT;
            int ctxIndex = 0;
            for (ContextStratagemClient.ContextStratagemData ctx : ctxItems) {
                int y = contentTop + ctxIndex * itemHeight;
                ctxIndex++;
                // Context rows use a filled orange square as their icon, with a black triangle
                // drawn on it.
                graphics.m_280509_(contentLeft, y, contentLeft + iconH, y + iconH, 0xFFEF8F34);
                graphics.m_280168_().m_85836_();
                // Moves to the square's horizontal center and to lineH/2 above its vertical center
                // (y + 3 for iconH 15). Offsetting the glyph by minus half its unscaled width
                // centers it horizontally after the 1.5 scale.
                graphics.m_280168_().m_252880_(contentLeft + iconH / 2.0f, y + iconH / 2.0f - lineH / 2.0f, 0.0f);
                graphics.m_280168_().m_85841_(1.5f, 1.5f, 1f);
                graphics.m_280056_(this.f_96547_, "▲", -this.f_96547_.m_92895_("▲") / 2, 0, 0xFF000000, false);
                graphics.m_280168_().m_85849_();
                // isPrefix accepts an empty input, so this emptiness check keeps every context row
                // from lighting up before any key is typed.
                boolean prefixMatch = isPrefix(currentInput, ctx.sequence()) && !currentInput.isEmpty();
                int matchedLen = prefixMatch ? currentInput.size() : 0;
                boolean fullMatch = prefixMatch && currentInput.size() == ctx.sequence().size();
                // Yellow when the code is complete, white while it is partly typed, orange
                // otherwise; context rows have no disabled state.
                int nameColor = fullMatch ? 0xFFFFFF55 : (prefixMatch ? 0xFFFFFFFF : 0xFFEF8F34);
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(textLeft, y, 0.0f);
                graphics.m_280168_().m_85841_(ROW_SCALE, ROW_SCALE, 1f);
                // displayName is used as a translation key and flattened to a plain string.
                graphics.m_280056_(this.f_96547_, Component.m_237115_(ctx.displayName()).getString(), 0, 0, nameColor, false);
                int arrowX = 0;
                int arrowY = lineH;
                // Draws arrows the same way as regular rows, with yellow bold for typed steps and
                // brown for the rest.
                for (int j = 0; j < ctx.sequence().size(); j++) {
                    String sym = ctx.sequence().get(j).getSymbol();
                    boolean matched = prefixMatch && j < matchedLen;
                    int color = matched ? 0xFFFFFF55 : 0xFF806040;
                    if (matched) {
                        Component boldSym = Component.m_237113_(sym).m_130948_(Style.f_131099_.m_131136_(true));
                        graphics.m_280614_(this.f_96547_, boldSym, arrowX, arrowY, color, false);
                        arrowX += this.f_96547_.m_92852_(boldSym) + 2;
                    } else {
                        graphics.m_280056_(this.f_96547_, sym, arrowX, arrowY, color, false);
                        arrowX += this.f_96547_.m_92895_(sym) + 2;
                    }
                }
                graphics.m_280168_().m_85849_();
            }
        }
        // The superclass renders last, on top of the panels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
