/*
 * Tests the stratagem permission items, the stratagem beacon item and the Curios stratagem slot in
 * a Game world with one player. Each test first calls start, which resets the static client
 * cooldown mirror, boots a fresh Game and adds a player. The test then moves items through
 * right-clicks, inventory slots, hands and curio slots. It checks the player's messages, item
 * tooltips, beacon names, unlock and safe-mode queries, and the rows drawn in the stratagem list.
 * The helpers turn chat components into plain strings so that assertions compare text. resetMirror
 * also runs after each test, so a cooldown started in one test cannot carry into the next.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.callaren.democracyexpansion.client.StratagemCommand;
import net.callaren.democracyexpansion.client.StratagemCooldownClient;
import net.callaren.democracyexpansion.curios.CuriosStratagemRegistration;
import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 8 and 9 (permission items, beacon name and tooltips) and the Curios half of job 4. */
class PermissionTest {
    /**
     * Tag key that the three toggle permissions write on right-click; the tests read it back to
     * tell safe mode from destroy mode.
     */
    private static final String SAFE = "hd2NoBlockDamage";
    private Game game;
    private ServerPlayer player;

    /**
     * Must run first in every test, because game and player stay null until it does. It resets the
     * mirror here as well, so the first test in a run starts from the same cooldown state as the
     * rest.
     */
    private void start() {
        resetMirror();
        game = Game.start();
        player = game.addPlayer("T2", 0.5, 64, 0.5);
    }

    /** The client's cooldown mirror is static: leave it as a fresh client holds it (the dial test starts a cooldown). */
    @AfterEach
    void resetMirror() {
        // An empty cooldown map with these counts and a zero time is what the tests take as the
        // state of a freshly started client.
        StratagemCooldownClient.update(Map.of(), 2, 2, 4, 4, 0L, false);
    }

    private static ItemStack stack(RegistryObject<Item> item) {
        return new ItemStack(item.get());
    }

    /**
     * Builds the tooltip with the normal flag and reduces each line to its plain string. It needs
     * start to have run, because it reads game.level.
     */
    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, game.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /** Right-clicks the stack from the main hand and hands back what the hand holds afterwards. */
    private ItemStack rightClick(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        game.use(player, InteractionHand.MAIN_HAND);
        // Reads the hand back instead of returning the argument, so the result is whatever stack
        // the use left there.
        return player.m_21205_();
    }

    private void equipCurio(int slot, ItemStack stack) {
        // Writes into the stratagem curio slot at the given index; passing the empty stack clears
        // that slot, as the rearm test does.
        CuriosApi.setStack(player, CuriosStratagemRegistration.SLOT_STRATAGEM, slot, stack);
    }

    /**
     * Every message the player has received so far, in order. The toggle test compares the full
     * list, so any extra message sent to this player would break it.
     */
    private List<String> messages() {
        return player.receivedMessages().stream().map(Component::getString).toList();
    }

    @Test
    void rightClickFlipsSafeModeOfTheThreeTogglesWithAnActionBarMessage() {
        start();
        // Each toggle is used twice. The first use leaves it in destroy mode with the SAFE key
        // present, the second returns it to safe mode, and each use sends one message.
        for (RegistryObject<Item> toggle : List.of(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION,
                ModItems.STRATAGEM_PERMISSION_EAGLE_500KG, ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE)) {
            ItemStack s = rightClick(stack(toggle));
            assertFalse(s.m_41783_().m_128471_(SAFE), "first click: destroy mode");
            assertTrue(s.m_41783_().m_128441_(SAFE));
            assertTrue(rightClick(s).m_41783_().m_128471_(SAFE), "second click: safe again");
        }
        // Three toggles times two clicks give six messages, alternating off then on.
        String off = "Safe mode off: blocks are destroyed", on = "Safe mode on: blocks are kept";
        assertEquals(List.of(off, on, off, on, off, on), messages());

        // The other permissions pass the use, leave their stack without any tag and send nothing.
        for (RegistryObject<Item> other : List.of(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER, ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER,
                ModItems.STRATAGEM_PERMISSION_EAGLE_REARM)) {
            player.m_21008_(InteractionHand.MAIN_HAND, stack(other));
            assertEquals(InteractionResult.PASS, game.use(player, InteractionHand.MAIN_HAND).getResult());
            assertFalse(player.m_21205_().m_41782_(), "no tag on " + player.m_21205_());
        }
        // Still six messages, so none of the non-toggle uses added one.
        assertEquals(6, messages().size(), "the others say nothing");
    }

    @Test
    void permissionTooltipsShowStatsAndForTogglesTheMode() {
        start();
        // Every permission tooltip opens with the unlock line. Strike permissions add damage,
        // cooldown and uses, and the toggles then add their mode and the right-click hint.
        String unlocks = "Unlocks this stratagem while carried", hint = "Right-click to switch mode";
        assertEquals(List.of(unlocks, "Damage: 150", "Cooldown: 90s", "Uses: 1", "Mode: safe (keeps blocks)", hint),
                tooltip(stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION)));
        // The 500kg stack is clicked once before its tooltip is read, so its mode line says
        // destroy; an unclicked toggle shows safe, as the precision stack shows.
        assertEquals(List.of(unlocks, "Damage: 500", "Cooldown: 15s", "Uses: 2", "Mode: destroy blocks", hint),
                tooltip(rightClick(stack(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG))));
        assertEquals(List.of(unlocks, "Damage: 12", "Cooldown: 300s", "Uses: 1"), tooltip(stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER)));
        // Rearm gets only the unlock line, with no stats.
        assertEquals(List.of(unlocks), tooltip(stack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM)), "rearm has no strike stats");
    }

    @Test
    void beaconShowsItsStratagemNameStatsAndStoredOffhandItem() {
        start();
        // The beacon's display name comes from the stratagem id stored by setStratagemType.
        ItemStack beacon = StratagemBeaconItem.setStratagemType(stack(ModItems.STRATAGEM_BEACON), "eagle_airstrike");
        assertEquals("Eagle Airstrike", beacon.m_41786_().getString());
        assertEquals(List.of("Damage: 100", "Cooldown: 15s", "Uses: 4"), tooltip(beacon));

        // Stores a permission item's saved form under the offhand tag; the tooltip then appends
        // the item's name and the return line after the stats.
        beacon.m_41784_().m_128365_(StratagemBeaconItem.TAG_STORED_OFFHAND, stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER).m_41739_(new CompoundTag()));
        assertEquals(List.of("Damage: 100", "Cooldown: 15s", "Uses: 4", "Offhand item: Stratagem Permission: Orbital Laser",
                "Returned to the offhand when thrown"), tooltip(beacon));

        // With the captain gift flag set, the stats and offhand lines disappear while the name
        // stays.
        beacon.m_41784_().m_128379_(StratagemBeaconItem.TAG_CAPTAIN_GIFT, true);
        assertEquals(List.of(), tooltip(beacon), "captain gift: no stats, no offhand lines");
        assertEquals("Eagle Airstrike", beacon.m_41786_().getString());
    }

    @Test
    void oldBeaconsWithIntegerStratagemTagsStillResolve() {
        start();
        ItemStack old500 = stack(ModItems.STRATAGEM_BEACON);
        // Older beacons stored the stratagem as an integer under this key; index 8 resolves to
        // eagle_500kg, which also drives the name and the first stat line.
        old500.m_41784_().m_128405_("StratagemType", 8);
        assertEquals("eagle_500kg", StratagemBeaconItem.getStratagemType(old500));
        assertEquals("Eagle 500kg Bomb", old500.m_41786_().getString());
        assertEquals("Damage: 500", tooltip(old500).get(0));

        ItemStack oldGap = stack(ModItems.STRATAGEM_BEACON);
        // Index 3 maps to no stratagem, so it falls back to eagle_rearm, whose tooltip has no
        // lines at all.
        oldGap.m_41784_().m_128405_("StratagemType", 3);
        assertEquals("Eagle Rearm", oldGap.m_41786_().getString(), "an unmapped index falls back to rearm");
        assertEquals(List.of(), tooltip(oldGap));
    }

    @Test
    void curioSlotPermissionUnlocksAndShowsOnScreen() {
        start();
        // A 500kg permission is placed in an inventory slot and the laser permission in the
        // offhand. Precision stays locked until its own permission goes into curio slot 9.
        player.m_150109_().m_6836_(3, stack(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG));
        player.m_21008_(InteractionHand.OFF_HAND, stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER));
        assertFalse(StratagemEquippedHelper.isStratagemUnlocked(player, "orbital_precision"));
        equipCurio(9, stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION));
        assertTrue(StratagemEquippedHelper.isStratagemUnlocked(player, "orbital_precision"));

        // Pressing left alt draws the unlocked list as name and arrow-code rows. Rearm appears
        // because an eagle permission is carried, and only the 500kg row carries a uses count.
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals(List.of("Orbital Precision Strike", "→ → ↑", "Orbital Laser", "→ ↓ ↑ ↓ →", "Eagle Rearm", "↑ ↑ ← ↑ →",
                "Eagle 500kg Bomb", "↑ → ↓ ↓ ↓ Uses left: 2"), game.renderRows());
    }

    @Test
    void curioSafeModeTagsCountUntilCuriosIsNotLoaded() {
        start();
        // Precision is clicked once (destroy mode) and 500kg twice (safe mode). The main hand is
        // emptied after each, so only the curio slots hold them.
        ItemStack destroy = rightClick(stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ItemStack safe = rightClick(rightClick(stack(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG)));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        equipCurio(0, destroy);
        equipCurio(1, safe);
        // The airstrike permission sits in the ordinary inventory, so it still counts once Curios
        // is marked as not loaded.
        player.m_150109_().m_6836_(5, stack(ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE));
        Item precision = ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get(), kg500 = ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get();

        // The destroy-mode precision curio turns the default-on safe mode off for that item.
        assertFalse(StratagemEquippedHelper.isSafeModeDefaultOn(player, precision), "curio in destroy mode");
        assertFalse(StratagemEquippedHelper.isSafeMode(player, precision));
        assertTrue(StratagemEquippedHelper.isSafeMode(player, kg500), "curio in safe mode");
        assertTrue(StratagemEquippedHelper.isStratagemUnlocked(player, "orbital_precision"));

        // Marks Curios as not loaded for the checks below; the finally block puts it back so later
        // tests see Curios loaded again.
        ModList.get().removeLoaded("curios");
        try {
            assertFalse(StratagemEquippedHelper.isStratagemUnlocked(player, "orbital_precision"));
            assertTrue(StratagemEquippedHelper.isSafeModeDefaultOn(player, precision), "curio tag ignored");
            assertFalse(StratagemEquippedHelper.isSafeMode(player, kg500));
            // With the curio slots ignored, only the inventory airstrike counts; it brings rearm
            // along, and rearm is listed first.
            assertEquals(List.of(StratagemCommand.EAGLE_REARM, StratagemCommand.EAGLE_AIRSTRIKE),
                    StratagemEquippedHelper.getUnlockedStratagemsInDisplayOrder(player), "only the inventory counts");
        } finally {
            ModList.get().addLoaded(List.of("curios"));
        }
    }

    @Test
    void rearmFollowsAnyEaglePermissionAndUnknownIdsStayLocked() {
        start();
        // An orbital permission and the rearm permission itself are not enough to unlock rearm;
        // only an eagle strike permission is.
        player.m_150109_().m_6836_(0, stack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION));
        player.m_150109_().m_6836_(1, stack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM));
        assertFalse(StratagemEquippedHelper.isStratagemUnlocked(player, "eagle_rearm"), "orbital and rearm items do not unlock rearm");
        equipCurio(2, stack(ModItems.STRATAGEM_PERMISSION_EAGLE_NAPALM));
        assertTrue(StratagemEquippedHelper.isStratagemUnlocked(player, "eagle_rearm"), "an eagle in a curio slot");
        // The curio slot is cleared before the offhand check, so the offhand eagle alone must
        // unlock rearm.
        equipCurio(2, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, stack(ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER));
        assertTrue(StratagemEquippedHelper.isStratagemUnlocked(player, "eagle_rearm"), "an eagle in the offhand");

        // Unknown, empty, null and upper-case ids all stay locked without throwing, so the id
        // match is case-sensitive.
        for (String id : new String[]{"orbital_banana", "", null, "ORBITAL_PRECISION"}) {
            assertFalse(StratagemEquippedHelper.isStratagemUnlocked(player, id), "unknown id " + id);
        }
    }
}
