/*
 * Tests the player's side of stratagems against a fresh Game per test. Holding Left Alt opens the
 * menu, the arrow keys dial and play sounds, releasing Alt ends the dial, and on its next tick the
 * server puts a beacon in the offhand. join builds the world, while key, type and heard drive the
 * keyboard and collect short sound names, and dial chains them with the ticks the server needs.
 * StratagemCooldownClient holds static state shared across tests, so resetMirror restores it after
 * each one. Further tests cover server refusals, eagle rearm timing, context rows sent by packet,
 * code uniqueness and byte-exact message encoding.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.callaren.democracyexpansion.client.StratagemCommand;
import net.callaren.democracyexpansion.client.StratagemCooldownClient;
import net.callaren.democracyexpansion.client.StratagemDirection;
import net.callaren.democracyexpansion.client.StratagemScreen;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.callaren.democracyexpansion.network.ContextStrategemS2CPacket;
import net.callaren.democracyexpansion.network.ModMessages;
import net.callaren.democracyexpansion.network.StratagemCDS2CPacket;
import net.callaren.democracyexpansion.network.StratagemSuccessC2SPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** The player's side: Left Alt menu, arrows, the four messages, cooldown mirror, eagle rearm, context rows. */
class DialTest {
    /**
     * Left Alt both opens the menu and, on release, ends the dial, so key leaves it held.
     */
    private static final int ALT = GLFW.GLFW_KEY_LEFT_ALT;
    private Game game;
    private ServerPlayer player;

    /** Fresh game with a stone floor and a player holding these permission items (slots 0..). */
    @SafeVarargs
    private void join(RegistryObject<Item>... permissions) {
        // Each call builds a new game. The only state one test can leave for the next is the
        // static client mirror.
        game = Game.start();
        game.stoneFloor(-16, -4, 16, 40, 63);
        player = game.addPlayer("Diver", 0.5, 64, 0.5);
        player.setXRot(-30f);
        // Permissions fill slots 0 and upward in the order given. The menu lists rows in its own
        // order, not in slot order.
        for (int i = 0; i < permissions.length; i++) player.m_150109_().m_6836_(i, new ItemStack(permissions[i].get()));
    }

    /** Leaves the client mirror as a fresh client holds it, for whatever test runs next in this JVM. */
    @AfterEach
    void resetMirror() {
        // Restores what a fresh mirror holds: no cooldowns, use counts 2, 2, 4 and 4, and a reload
        // end tick of 0.
        StratagemCooldownClient.update(Map.of(), 2, 2, 4, 4, 0L, false);
    }

    /** Runs the action; returns the sounds heard meanwhile, short names. */
    private List<String> heard(Runnable action) {
        // Counts from the sound total before the action, so earlier sounds are left out. For
        // example, democracy_expansion:stratagem_dial comes back as dial.
        int before = game.client.playedSounds().size();
        action.run();
        return game.client.playedSounds().subList(before, game.client.playedSounds().size()).stream()
                .map(s -> s.replace("democracy_expansion:stratagem_", "")).toList();
    }

    /** Presses a key (and releases it unless it is Left Alt); returns the sounds heard. */
    private List<String> key(int key) {
        return heard(() -> {
            game.press(key);
            // Alt stays held so that the menu remains open for the arrows that follow.
            if (key != ALT) game.release(key);
        });
    }

    /** Types a code (U/D/L/R letters); returns the sounds of each arrow. */
    private List<String> type(String code) {
        List<String> heard = new ArrayList<>();
        for (char c : code.toCharArray()) {
            // Any letter other than U, D or L is taken as right.
            heard.addAll(key(switch (c) {
                case 'U' -> GLFW.GLFW_KEY_UP;
                case 'D' -> GLFW.GLFW_KEY_DOWN;
                case 'L' -> GLFW.GLFW_KEY_LEFT;
                default -> GLFW.GLFW_KEY_RIGHT;
            }));
        }
        return heard;
    }

    /** The whole dial as a player does it: hold Alt (the cooldown reply arrives), type, release, one tick. */
    private void dial(String code) {
        // The tick after opening lets the cooldown reply arrive before typing, and the tick after
        // release lets the server grant the beacon.
        key(ALT);
        game.tick(1);
        type(code);
        game.release(ALT);
        game.tick(1);
    }

    private String offhandType() {
        ItemStack off = player.m_21206_();
        // Null unless the offhand holds a beacon, so a test can check that nothing was granted.
        return off.m_41720_() == ModItems.STRATAGEM_BEACON.get() ? StratagemBeaconItem.getStratagemType(off) : null;
    }

    @Test
    void dialOpensMenuListsUnlockedStratagemsAndSendsTheMatchOnRelease() {
        join(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG, ModItems.STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE,
                ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION);
        // A stale mirror (as left by an earlier game): the menu's request must replace it.
        StratagemCooldownClient.update(Map.of("orbital_precision", 1_000_000L), 0, 0, 0, 0, 0L, false);

        assertEquals(List.of("menu_open"), key(ALT));
        assertInstanceOf(StratagemScreen.class, game.client.f_91080_);
        // Before any tick the stale mirror still rules. An end tick of 1,000,000 near game start
        // shows as 50000s, which means 20 ticks per second.
        assertEquals(List.of("Orbital Precision Strike", "Cooldown: 50000s"), game.renderRows().subList(0, 2));
        game.tick(1);
        // One tick later the reply has replaced the mirror. Rows come in pairs of name and code,
        // Eagle Rearm is listed though no rearm permission was given, and the 500kg row shows its
        // uses.
        assertEquals(List.of("Orbital Precision Strike", "→ → ↑", "Orbital Gas Strike", "→ → ↓ →",
                "Eagle Rearm", "↑ ↑ ← ↑ →", "Eagle 500kg Bomb", "↑ → ↓ ↓ ↓ Uses left: 2"), game.renderRows());

        // R R D is a prefix of gas strike; L is wrong and clears, so R R U then matches precision.
        assertEquals(List.of("dial", "dial", "dial", "dial_incorrect"), type("RRDL"));
        // The wrong L cleared the entry, so this starts from empty, and the third arrow completes
        // precision, playing activate instead of dial.
        assertEquals(List.of("dial", "dial", "activate"), type("RRU"));
        assertEquals(List.of(), key(GLFW.GLFW_KEY_A), "other keys do nothing");
        // After a full match, release plays nothing and sets f_91080_ to null.
        assertEquals(List.of(), heard(() -> game.release(ALT)), "no close sound after a full match");
        assertNull(game.client.f_91080_);
        assertNull(offhandType(), "granted by the server, on its tick");
        // The grant arrives on this tick.
        game.tick(1);
        assertEquals("orbital_precision", offhandType());

        // With a beacon in hand the beacon stratagems say so; nothing matches, so release plays the close sound.
        key(ALT);
        game.tick(1);
        // While a beacon is held, every beacon stratagem row swaps its code for a notice, and only
        // Eagle Rearm keeps its code.
        assertEquals(List.of("Orbital Precision Strike", "Already holding a beacon", "Orbital Gas Strike", "Already holding a beacon",
                "Eagle Rearm", "↑ ↑ ← ↑ →", "Eagle 500kg Bomb", "Already holding a beacon"), game.renderRows());
        // Precision's code starts with R, so dial_incorrect here shows that rows with the
        // held-beacon notice take no arrows.
        assertEquals(List.of("dial_incorrect"), type("R"));
        assertEquals(List.of("menu_close"), heard(() -> game.release(ALT)));
        assertNull(game.client.f_91080_);
    }

    @Test
    void altOpensNothingWhileATextBoxHasFocus() {
        join(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION);
        // The empty braces make an anonymous Screen, and with a focused EditBox on it, Alt plays
        // nothing and the screen stays.
        Screen chat = new Screen(Component.m_237113_("Chat")) {};
        game.client.m_91152_(chat);
        chat.setFocused(new EditBox());
        assertEquals(List.of(), key(ALT));
        assertSame(chat, game.client.f_91080_);
        // After Alt is released and focus is cleared, the same key opens the menu.
        game.release(ALT);
        chat.setFocused(null);
        assertEquals(List.of("menu_open"), key(ALT));
        assertInstanceOf(StratagemScreen.class, game.client.f_91080_);
    }

    @Test
    void grantedBeaconTakesTheOffhandStoresTheOldItemAndTheMirrorRefusesItAgain() {
        join(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION, ModItems.STRATAGEM_PERMISSION_EAGLE_500KG);
        Item former = ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get();
        // Fills the offhand first, so the beacon has an item to store and give back.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(former));

        dial("RRU");
        assertEquals("orbital_precision", offhandType());
        assertSame(former, StratagemBeaconItem.getStoredOffhand(player.m_21206_()).m_41720_());
        // Throwing returns the stored item to the offhand.
        game.use(player, InteractionHand.OFF_HAND);
        assertSame(former, player.m_21206_().m_41720_(), "thrown; old item back");

        // The grant's reply already set the mirror: no tick after opening.
        key(ALT);
        // 90s is the precision cooldown that the grant just started. The wrong R shows that the
        // row now refuses arrows.
        assertEquals(List.of("Orbital Precision Strike", "Cooldown: 90s"), game.renderRows().subList(0, 2));
        assertEquals(List.of("dial_incorrect"), type("R"));
        // U R D D D is the 500kg code. Its grant spends one of the two uses, and both the mirror
        // and the tracker show it.
        assertEquals(List.of("dial", "dial", "dial", "dial", "activate"), type("URDDD"));
        game.release(ALT);
        game.tick(1);
        assertEquals("eagle_500kg", offhandType());
        assertEquals(1, StratagemCooldownClient.getEagleUsesLeft("eagle_500kg"));
        assertEquals(1, StratagemCooldownTracker.getData(player).eagle500Uses);
        assertFalse(StratagemCooldownTracker.canUse(player, "orbital_precision"));
    }

    @Test
    void serverGrantsNothingWithoutPermissionOnCooldownOrWithABeaconInHandButCreativeSkipsCooldowns() {
        join(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION, ModItems.STRATAGEM_PERMISSION_EAGLE_500KG);
        // Sends the request straight to the server, bypassing the menu. It ticks once and checks
        // the beacon type in the offhand, null meaning none, using the id as the failure message.
        BiConsumer<String, String> send = (id, expected) -> {
            ModMessages.INSTANCE.sendToServer(new StratagemSuccessC2SPacket(id));
            game.tick(1);
            assertEquals(expected, offhandType(), id);
        };
        send.accept("orbital_laser", null);                    // no permission item
        send.accept("orbital_precision", "orbital_precision");
        // No grant is made while a beacon is held, and the 500kg count stays at 2, so a refused
        // request spends nothing.
        send.accept("eagle_500kg", "orbital_precision");       // a beacon already in hand
        assertEquals(2, StratagemCooldownTracker.getData(player).eagle500Uses);
        game.use(player, InteractionHand.OFF_HAND);
        send.accept("orbital_precision", null);                // on cooldown
        // Kept so the creative grant below can be shown to leave it unchanged.
        long end = StratagemCooldownTracker.getData(player).stratagemCooldownEndTicks.get("orbital_precision");
        // Two grants spend both 500kg uses. The 300 ticks after each throw outlast the 15s
        // cooldown the menu shows, so only the use count refuses the third request.
        for (int use = 0; use < 2; use++) {
            send.accept("eagle_500kg", "eagle_500kg");
            game.use(player, InteractionHand.OFF_HAND);
            game.tick(300);
        }
        send.accept("eagle_500kg", null);                      // its cooldown is over, but no use is left

        // With f_35937_ set, precision is granted despite its cooldown and its end tick does not
        // move, and the 500kg grant spends no use.
        player.m_150110_().f_35937_ = true;
        send.accept("orbital_precision", "orbital_precision");
        assertEquals(end, StratagemCooldownTracker.getData(player).stratagemCooldownEndTicks.get("orbital_precision"));
        game.use(player, InteractionHand.OFF_HAND);
        send.accept("eagle_500kg", "eagle_500kg");
        assertEquals(0, StratagemCooldownTracker.getData(player).eagle500Uses, "creative spends no use");
    }

    @Test
    void eagleRearmEmptiesUsesForThe4000TicksRefillsWithOneSyncAndWaitsForEagleBeacons() {
        join(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG, ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER, ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE);
        StratagemCooldownTracker.PlayerCDData data = StratagemCooldownTracker.getData(player);
        // Grants and throws a 500kg beacon, which leaves one 500kg use.
        dial("URDDD");
        game.use(player, InteractionHand.OFF_HAND);

        // The eagle beacon is in the air: the menu refuses rearm and the airstrike, and so does the server if asked.
        key(ALT);
        game.tick(1);
        // The first U still fits the cluster code. The second U would fit only rearm, which is
        // refused while the beacon flies, so it plays dial_incorrect.
        assertEquals(List.of("Eagle Rearm", "Eagle 500kg Bomb", "Cooldown: 15s", "Eagle Cluster Bomb", "↑ → ↓ ↓ → Uses left: 4",
                "Eagle Airstrike", "Eagle attack in progress"), game.renderRows());
        assertEquals(List.of("dial", "dial_incorrect"), type("UU"));
        game.release(ALT);
        // The server refuses too: no reload end tick is set and the 500kg count stays at 1.
        ModMessages.INSTANCE.sendToServer(new StratagemSuccessC2SPacket("eagle_rearm"));
        game.tick(1);
        assertEquals(0, data.eagleReloadCooldownEndTicks);
        assertEquals(1, data.eagle500Uses);

        game.tick(150); // landed, struck
        // Rearm now goes through. It empties all four eagle counts and sets the reload end 4000
        // ticks past the current game time.
        dial("UULUR");
        long end = data.eagleReloadCooldownEndTicks;
        assertEquals(game.level.m_46467_() + 4000, end);
        assertEquals(List.of(0, 0, 0, 0), List.of(data.eagle500Uses, data.eagleNapalmUses, data.eagleClusterUses, data.eagleAirstrikeUses));
        key(ALT);
        // 4000 ticks show as 200s, and the 500kg row shows the same wait as rearm.
        assertEquals(List.of("Eagle Rearm", "Cooldown: 200s", "Eagle 500kg Bomb", "Cooldown: 200s"), game.renderRows().subList(0, 4));
        game.release(ALT);

        // Stops one tick short of the end tick, where the mirror still shows 0. The next tick
        // reaches the end, refills the counts to 2 and 4 and sends the sync.
        game.tick((int) (end - game.level.m_46467_()) - 1);
        assertEquals(0, StratagemCooldownClient.getEagleUsesLeft("eagle_500kg"));
        game.tick(1);
        assertEquals(2, StratagemCooldownClient.getEagleUsesLeft("eagle_500kg"), "refilled and synced at the end tick");
        assertEquals(4, StratagemCooldownClient.getEagleUsesLeft("eagle_cluster"));
        assertFalse(StratagemCooldownClient.isEagleReloading());
        // After the mirror is wiped, further ticks must not refill it, which proves no second sync
        // follows.
        StratagemCooldownClient.update(Map.of(), 0, 0, 0, 0, 0L, false);
        game.tick(5);
        assertEquals(0, StratagemCooldownClient.getEagleUsesLeft("eagle_500kg"), "only one sync per rearm");
    }

    @Test
    void eagleRearmStartsByItselfWhenTheLastEagleBeaconEndsWithNoUsesLeft() {
        join(ModItems.STRATAGEM_PERMISSION_EAGLE_500KG);
        StratagemCooldownTracker.PlayerCDData data = StratagemCooldownTracker.getData(player);
        data.eagle500Uses = 1; // the other eleven uses already spent
        // With napalm, cluster and airstrike also at 0, the grant below leaves no eagle use
        // anywhere.
        data.eagleNapalmUses = 0;
        data.eagleClusterUses = 0;
        data.eagleAirstrikeUses = 0;
        dial("URDDD");
        assertEquals(0, data.eagle500Uses);
        game.use(player, InteractionHand.OFF_HAND);
        long struck = -1;
        // Watches for up to 200 ticks until the reload end tick turns non-zero, and records the
        // game time when it does.
        for (int t = 0; t < 200 && struck < 0; t++) {
            game.tick(1);
            if (data.eagleReloadCooldownEndTicks != 0) struck = game.level.m_46467_();
        }
        assertTrue(struck > 0, "rearm started");
        // No beacon entity is left, so the rearm started once the last eagle beacon was gone.
        assertTrue(game.level.allEntities().stream().noneMatch(e -> e instanceof StratagemBallEntity));
        assertEquals(struck + 4000, data.eagleReloadCooldownEndTicks);
        assertEquals(data.eagleReloadCooldownEndTicks, StratagemCooldownClient.getEagleReloadCooldownEndTicksForPacket(), "synced");
        assertTrue(StratagemCooldownClient.isEagleReloading());
    }

    @Test
    void contextStratagemRowIsAddedMatchedAndRemovedByPacket() {
        join(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION);
        key(ALT);
        game.tick(1);
        PacketDistributor.PacketTarget me = PacketDistributor.PLAYER.with(() -> player);
        // Entity 77 gets a Resupply row with the code D L U R. The true flag adds the row, and the
        // later packet with false removes it.
        ModMessages.INSTANCE.send(me, new ContextStrategemS2CPacket(77, true, "Resupply",
                List.of(StratagemDirection.DOWN, StratagemDirection.LEFT, StratagemDirection.UP, StratagemDirection.RIGHT)));
        game.tick(1);
        // The context row comes after the unlocked stratagems as its name, a ▲ line and its code.
        assertEquals(List.of("Orbital Precision Strike", "→ → ↑", "Resupply", "▲", "↓ ← ↑ →"), game.renderRows());

        assertEquals(List.of("dial", "dial", "dial", "activate"), type("DLUR"));
        GuiGraphics frame = game.render();
        // On a match the row name is drawn in 0xFFFFFF55, and the screen records entity 77 as the
        // one matched.
        assertEquals(0xFFFFFF55, frame.drawnTextEntries().stream().filter(t -> t.text().equals("Resupply")).findFirst().orElseThrow().color());
        assertEquals(77, ((StratagemScreen) game.client.f_91080_).getMatchedContextEntityId());
        assertEquals(List.of(), heard(() -> game.release(ALT)), "a match: no close sound");

        // The removal carries false with an empty name and code. Afterwards D, which started
        // Resupply, is wrong.
        ModMessages.INSTANCE.send(me, new ContextStrategemS2CPacket(77, false, "", List.of()));
        game.tick(1);
        key(ALT);
        assertEquals(List.of("Orbital Precision Strike", "→ → ↑"), game.renderRows());
        assertEquals(List.of("dial_incorrect"), type("D"));
        game.release(ALT);
    }

    @Test
    void cooldownRequestAnswersTheCurrentStateAndLogoutDropsIt() {
        join(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION);
        // This second player's precision cooldown starts before this player's own, so logout can
        // be shown to drop only one player's data.
        ServerPlayer other = new ServerPlayer(game.level, "Other");
        other.m_150109_().m_6836_(0, new ItemStack(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get()));
        game.server.m_6846_().addPlayer(other);
        StratagemCooldownTracker.startCooldown(other, "orbital_precision");
        dial("RRU");
        game.use(player, InteractionHand.OFF_HAND);
        // 20 ticks into the 90s cooldown, 1780 ticks remain, which the next check shows as 89s.
        game.tick(20);

        StratagemCooldownClient.update(Map.of(), 2, 2, 4, 4, 0L, false); // a client that forgot
        key(ALT);
        // Before the tick the wiped mirror shows the code. One tick later the reply to the menu's
        // request shows the cooldown.
        assertEquals("→ → ↑", game.renderRows().get(1));
        game.tick(1);
        assertEquals("Cooldown: 89s", game.renderRows().get(1));
        game.release(ALT);

        // Logout drops this player's tracker data, so canUse answers as it would for a fresh
        // player.
        game.logout(player);
        assertTrue(StratagemCooldownTracker.canUse(player, "orbital_precision"), "data dropped");
        assertFalse(StratagemCooldownTracker.canUse(other, "orbital_precision"), "others keep theirs");
    }

    @Test
    void codesMatchOnlyExactlyAndNoCodeStartsAnother() {
        // Compares every ordered pair of commands. Since no code starts another, typing one full
        // code never passes through another command's full match.
        for (StratagemCommand a : StratagemCommand.values()) {
            for (StratagemCommand b : StratagemCommand.values()) {
                if (a != b) assertFalse(b.isPrefixMatch(a.getSequence()), a + " code starts " + b);
            }
        }
        List<StratagemDirection> gas = StratagemCommand.ORBITAL_GAS_STRIKE.getSequence();
        // The empty entry is a prefix of every code. Three of the four arrows are a prefix but not
        // a full match, and one arrow past the end is not a prefix.
        assertTrue(StratagemCommand.ORBITAL_GAS_STRIKE.isPrefixMatch(List.of()));
        assertFalse(StratagemCommand.ORBITAL_GAS_STRIKE.isFullMatch(gas.subList(0, 3)));
        assertTrue(StratagemCommand.ORBITAL_GAS_STRIKE.isFullMatch(List.copyOf(gas)));
        List<StratagemDirection> longer = new ArrayList<>(gas);
        longer.add(StratagemDirection.UP);
        assertFalse(StratagemCommand.ORBITAL_GAS_STRIKE.isPrefixMatch(longer));
    }

    /** Encodes with the message's encoder, decodes, re-encodes: the same bytes, all read. */
    private static <M> M roundTrip(M msg, BiConsumer<M, FriendlyByteBuf> enc, Function<FriendlyByteBuf, M> dec) {
        // Copies the encoded bytes before decoding, so the first buffer stays whole for the byte
        // comparison.
        ByteBuf first = Unpooled.buffer();
        enc.accept(msg, new FriendlyByteBuf(first));
        ByteBuf wire = first.copy();
        M back = dec.apply(new FriendlyByteBuf(wire));
        // Leftover bytes would mean the decoder read less than the encoder wrote.
        assertEquals(0, wire.readableBytes(), "decode reads all");
        ByteBuf second = Unpooled.buffer();
        enc.accept(back, new FriendlyByteBuf(second));
        assertArrayEquals(ByteBufUtil.getBytes(first), ByteBufUtil.getBytes(second));
        return back;
    }

    @Test
    void everyMessageSurvivesEncodeAndDecode() {
        roundTrip(new StratagemSuccessC2SPacket("orbital_laser"), StratagemSuccessC2SPacket::encode, StratagemSuccessC2SPacket::decode);
        // A null id must survive the round trip too.
        roundTrip(new StratagemSuccessC2SPacket(null), StratagemSuccessC2SPacket::encode, StratagemSuccessC2SPacket::decode);
        // Covers a non-ASCII name and all four directions.
        roundTrip(new ContextStrategemS2CPacket(5, true, "Réarmement ↑", List.of(StratagemDirection.values())),
                ContextStrategemS2CPacket::encode, ContextStrategemS2CPacket::decode);
        ByteBuf removal = Unpooled.buffer();
        ContextStrategemS2CPacket.encode(new ContextStrategemS2CPacket(5, false, "ignored", List.of(StratagemDirection.UP)), new FriendlyByteBuf(removal));
        // Five bytes leave no room for the name or the code.
        assertEquals(5, removal.readableBytes(), "remove sends only the id and the flag");

        // 1L << 40 checks that end ticks beyond int range survive.
        StratagemCDS2CPacket cd = roundTrip(new StratagemCDS2CPacket(Map.of("orbital_laser", 6000L, "eagle_napalm", 1L << 40),
                        1, 0, 3, 2, 4321L, true, true), StratagemCDS2CPacket::encode, StratagemCDS2CPacket::decode);
        assertEquals(Map.of("orbital_laser", 6000L, "eagle_napalm", 1L << 40), cd.getStratagemCooldownEndTicks());
        assertEquals(List.of(1, 0, 3, 2), List.of(cd.getEagle500Uses(), cd.getEagleNapalmUses(), cd.getEagleClusterUses(), cd.getEagleAirstrikeUses()));
        assertEquals(4321L, cd.getEagleReloadCooldownEndTicks());
        assertTrue(cd.isEagleAttackInProgress() && cd.isEagleRearmJustCompleted());
        // An older sender without the two trailing flags still decodes, both false.
        ByteBuf old = Unpooled.buffer();
        // Writes the older layout: a 0 through m_130130_, four ints and a long, without the two
        // trailing booleans.
        new FriendlyByteBuf(old).m_130130_(0).writeInt(2).writeInt(2).writeInt(4).writeInt(4).writeLong(0L);
        StratagemCDS2CPacket legacy = StratagemCDS2CPacket.decode(new FriendlyByteBuf(old));
        assertFalse(legacy.isEagleAttackInProgress() || legacy.isEagleRearmJustCompleted());
        assertEquals(4, legacy.getEagleClusterUses());
    }
}
