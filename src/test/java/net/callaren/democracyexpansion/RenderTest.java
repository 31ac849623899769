/*
 * Tests what the mod draws in one client frame. world builds a stone floor, adds a viewer at the
 * origin and ticks once, and every test starts from it. The first test spawns stratagem balls in
 * and out of view and follows one ball's label text through its arrival and barrage countdowns
 * until the ball is gone. The second test spawns one entity of every type registered in the mod's
 * namespace in a row in front of the viewer, holds a beacon, renders once and checks the recorded
 * renderer, beam texture, item-context and GeckoLib lines.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

/** Job 12: what the mod draws in a client frame (beacon labels, beams, entity and item renderers). */
class RenderTest {

    /**
     * The floor spans -16 to 16 at y 63, so balls and entities placed at y 64 or above sit over
     * it. The single tick runs before anything else is added.
     */
    private static Game world() {
        Game game = Game.start();
        game.stoneFloor(-16, -16, 16, 16, 63);
        game.addPlayer("Viewer", 0.5, 64, 0.5); // looks along +Z
        game.tick(1);
        return game;
    }

    /**
     * Puts a stratagem ball at y 64. When timerStarted is set, the current game time is stored as
     * its placed time, which starts its countdown.
     */
    private static StratagemBallEntity ball(Game game, String id, double x, double z, boolean timerStarted) {
        StratagemBallEntity ball = ModEntities.STRATAGEM_BALL.get().m_20615_(game.level);
        ball.m_6034_(x, 64, z);
        ball.setStratagemType(id);
        if (timerStarted) ball.setPlacedTime(game.level.m_46467_());
        game.level.m_7967_(ball);
        return ball;
    }

    private static List<String> labels(Game game) {
        GuiGraphics frame = game.render();
        // Prints the frame's positioned text entries to help with a failing assertion; only the
        // text itself is returned.
        System.out.println("frame at tick " + game.level.m_46467_() + ": " + frame.drawnTextEntries());
        return frame.drawnText();
    }

    @Test
    void aBallInViewGetsItsNameDistanceAndCountdownOthersGetNone() {
        Game game = world();
        // Only the ball 10 blocks ahead with its timer started gets labels. The ball behind the
        // camera and the one 40 blocks off to the side draw nothing.
        ball(game, StratagemIds.ORBITAL_NAPALM_BARRAGE, 0.5, 10.5, true);
        ball(game, StratagemIds.ORBITAL_LASER, 0.5, -9.5, false);      // behind the camera
        ball(game, StratagemIds.ORBITAL_GAS_STRIKE, 40.5, 12.5, false); // in front, far off to the right

        GuiGraphics first = game.render();
        // The viewer stands at z 0.5 and the ball at z 10.5, giving 10.0m. Arrival 00:06 is the 6
        // s deploy delay seen at the moment of placing.
        assertEquals(List.of("Orbital Napalm Barrage", "[10.0m] Arrival 00:06"), first.drawnText());
        GuiGraphics.DrawnText name = first.drawnTextEntries().get(0);
        int width = game.client.f_91062_.m_92895_(name.text());
        // The frame is taken as 427 by 240. The name must sit above the middle line and span the
        // horizontal centre.
        assertTrue(name.y() < 240 / 2 && name.x() < 427 / 2 && name.x() + width > 427 / 2, "label above the ball, across the middle: " + name);

        // Twenty ticks are one second, so the countdown drops from 00:06 to 00:05.
        game.tick(20);
        assertEquals(List.of("Orbital Napalm Barrage", "[10.0m] Arrival 00:05"), labels(game));
        game.tick(100); // the deploy delay (6 s) is over: the barrage runs for 345 ticks
        // After 120 ticks, 345 barrage ticks remain, which is 17.25 s. It shows as 00:18, so part
        // seconds round up.
        assertEquals(List.of("Orbital Napalm Barrage", "[10.0m] Barrage 00:18"), labels(game));
        game.tick(200);
        // 145 ticks remain, which is 7.25 s, shown as 00:08.
        assertEquals(List.of("Orbital Napalm Barrage", "[10.0m] Barrage 00:08"), labels(game));
        // The ball was placed 470 ticks ago, past the 120 plus 345 it lasts.
        game.tick(150); // barrage over: the ball is gone and so is its label
        assertEquals(List.of(), labels(game));
    }

    @Test
    void eachRegisteredRendererAndTheBeaconItemRendererRunInAFrame() {
        Game game = world();
        // Puts a 500kg beacon in the viewer's main hand so the held-beacon item renderer runs in
        // the frame.
        ServerPlayer player = (ServerPlayer) game.client.f_91074_;
        player.m_21008_(InteractionHand.MAIN_HAND, StratagemBeaconItem.setStratagemType(new ItemStack(ModItems.STRATAGEM_BEACON.get()), "eagle_500kg"));
        double x = -6.5;
        // One entity per mod type, laid one block apart along x starting at -6.5, at z 14.5 in
        // front of the viewer.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (!DemocracyExpansionMod.MODID.equals(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_())) continue;
            Entity entity = type.m_20615_(game.level);
            entity.m_6034_(x, 66, 14.5);
            // The laser and railcannon get a beam end on the floor under them, so their beam
            // textures have somewhere to be drawn to.
            if (entity instanceof OrbitalLaserEntity laser) laser.setBeaconCenter(x, 64, 14.5);
            if (entity instanceof OrbitalRailcannonStrikeEntity railcannon) railcannon.setBeaconCenter(x, 64, 14.5);
            game.level.m_7967_(entity);
            x += 1;
        }

        game.render();
        List<String> drawn = game.client.renderedThisFrame();
        drawn.forEach(line -> System.out.println("rendered: " + line));
        // Each entry pairs a mod entity type with the renderer class expected to draw it; the
        // thrown beacon uses the plain thrown-item renderer.
        for (String renderer : List.of("stratagem_beacon ThrownItemRenderer", "stratagem_ball StratagemBallRenderer",
                "orbital_strike OrbitalStrikeRenderer", "orbital_railcannon_strike OrbitalRailcannonStrikeRenderer",
                "orbital_railcannon_strike_projectile OrbitalRailcannonStrikeProjectileRenderer", "orbital_laser OrbitalLaserRenderer",
                "orbital_gas_strike OrbitalGasStrikeRenderer", "orbital_napalm_barrage_shell OrbitalNapalmBarrageShellRenderer",
                "eagle_500kg Eagle500kgRenderer", "eagle_napalm EagleNapalmRenderer", "eagle_cluster EagleClusterRenderer",
                "eagle_cluster_sub_bomb EagleClusterSubBombRenderer", "eagle_airstrike EagleAirstrikeRenderer")) {
            assertTrue(drawn.contains("entity democracy_expansion:" + renderer), renderer);
        }
        assertTrue(drawn.contains("draw democracy_expansion:textures/stratagem/orbital_laser.png"), "laser beam");
        assertTrue(drawn.contains("draw democracy_expansion:textures/stratagem/orbital_railcannon_strike_laser.png"), "railcannon beam");
        // The beacon item is drawn twice: in the ground context for the thrown entity and in the
        // first-person right-hand context for the held stack.
        assertTrue(drawn.contains("item democracy_expansion:stratagem_beacon GROUND"), "thrown beacon");
        assertTrue(drawn.contains("item democracy_expansion:stratagem_beacon FIRST_PERSON_RIGHT_HAND"), "held beacon");
        // GeckoLib: 9 entity models, the thrown beacon and the held beacon, each answering model, texture and animation.
        List<String> geo = drawn.stream().filter(line -> line.startsWith("geo ")).toList();
        assertEquals(11, geo.size());
        // Each GeckoLib line must name a model json, a png texture and an animation json in the
        // mod namespace, in that order.
        geo.forEach(line -> assertTrue(line.matches("geo democracy_expansion:geo/\\S+\\.json democracy_expansion:textures/\\S+\\.png"
                + " democracy_expansion:animations/\\S+\\.json"), line));
    }
}
