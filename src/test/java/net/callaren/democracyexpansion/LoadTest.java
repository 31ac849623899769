/*
 * Checks what loading the mod leaves behind. This covers the counts of its sounds, entity types
 * and items, the Corrosion effect, the napalm fire block with its block entity, the creative tab's
 * contents, the stratagem Curios slot and the five default key mappings. A second test writes the
 * common config file, reloads the configs and fires a railcannon beacon between two mobs to see
 * which one the config marks as the target. The config file lives on disk and is shared between
 * tests, so restoreDefaultConfig deletes it and reloads after each test.
 */
package net.callaren.democracyexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import standin.Game;
import standin.ModLoader;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;

/** Jobs 1, 2 and 11: what loading the mod registers, the creative tab, and the config file with the hostility rule it drives. */
class LoadTest {
    private static final String NS = DemocracyExpansionMod.MODID;
    /**
     * Relative path, so the file that writeConfig writes and restoreDefaultConfig deletes lies
     * under the working directory.
     */
    private static final Path CONFIG = Path.of("config", NS + "-common.toml");
    /**
     * The order in which the tab lists beacons and then the matching permission items.
     */
    private static final List<String> STRIKES = List.of("orbital_precision", "orbital_railcannon_strike", "orbital_laser",
            "orbital_gas_strike", "orbital_napalm_barrage", "eagle_500kg", "eagle_napalm", "eagle_cluster", "eagle_airstrike");

    @AfterEach
    void restoreDefaultConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
        ModLoader.reloadConfigs();
    }

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(NS, path);
    }

    private static <V> long modEntries(IForgeRegistry<V> registry) {
        // Counts only entries whose key's m_135827_ equals NS.
        return registry.getValues().stream().filter(v -> NS.equals(registry.getKey(v).m_135827_())).count();
    }

    private static void writeConfig(String namespaces, String ignored) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Replaces the whole file with one section holding both lists, which the caller passes as
        // TOML arrays, and then reloads so the values take effect.
        Files.writeString(CONFIG, "[helldiver_bullet]\nhelldiverBulletHostileNamespaces = " + namespaces
                + "\nhelldiverIgnoreEntityIds = " + ignored + "\n");
        ModLoader.reloadConfigs();
    }

    @Test
    void loadingRegistersEverythingAndTheTabListsBeaconsThenPermissions() {
        Game.start();
        assertEquals(19, modEntries(ForgeRegistries.SOUND_EVENTS));
        assertSame(ModMobEffects.CORROSION.get(), ForgeRegistries.MOB_EFFECTS.getValue(rl("corrosion")));
        assertSame(ModBlocks.NAPALM_FIRE_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(rl("napalm_fire_block")));
        // The napalm_fire block entity type must accept the napalm fire block's default state.
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(rl("napalm_fire")).isValid(ModBlocks.NAPALM_FIRE_BLOCK.get().m_49966_()));
        assertEquals(13, modEntries(ForgeRegistries.ENTITY_TYPES));
        assertEquals(11, modEntries(ForgeRegistries.ITEMS));

        CreativeModeTab tab = ForgeRegistries.forKey(Registries.f_279569_).getValue(rl(NS));
        assertNotNull(tab, "creative tab " + NS + ":" + NS);
        assertEquals("Democracy Expansion", tab.getTitle().getString());
        List<ItemStack> shown = tab.buildDisplayItems();
        // Eighteen stacks: nine beacons, one per strike, then the nine permissions. The loop
        // checks slot i and slot 9 + i as a pair.
        assertEquals(18, shown.size());
        for (int i = 0; i < 9; i++) {
            assertSame(ModItems.STRATAGEM_BEACON.get(), shown.get(i).m_41720_());
            assertEquals(STRIKES.get(i), StratagemBeaconItem.getStratagemType(shown.get(i)));
            assertEquals(rl("stratagem_permission_" + STRIKES.get(i)), ForgeRegistries.ITEMS.getKey(shown.get(9 + i).m_41720_()));
        }

        SlotTypeMessage slot = CuriosApi.getSlotTypes().stream().filter(t -> t.getIdentifier().equals("stratagem")).findFirst().orElseThrow();
        assertEquals(10, slot.getSize());

        Map<String, Integer> keys = new LinkedHashMap<>();
        for (KeyMapping mapping : KeyMapping.all()) {
            // Collects only mappings with the mod's key prefix, so vanilla bindings cannot affect
            // the comparison.
            if (mapping.name().startsWith("key." + NS + ".")) keys.put(mapping.name(), mapping.getKey().m_84873_());
        }
        assertEquals(Map.of("key.democracy_expansion.stratagem", GLFW.GLFW_KEY_LEFT_ALT,
                "key.democracy_expansion.stratagem_up", GLFW.GLFW_KEY_UP, "key.democracy_expansion.stratagem_down", GLFW.GLFW_KEY_DOWN,
                "key.democracy_expansion.stratagem_left", GLFW.GLFW_KEY_LEFT, "key.democracy_expansion.stratagem_right", GLFW.GLFW_KEY_RIGHT), keys);
    }

    /** A railcannon strike one-shots the healthiest hostile mob near its beacon: the config file decides which one that is. */
    @Test
    void hostileNamespacesAndIgnoredIdsDecideTheRailcannonTarget() throws Exception {
        // Minecraft is the hostile namespace, and the ignored list names the zombie in mixed case.
        // The zombie surviving shows that this entry still matches it.
        writeConfig("[\"minecraft\"]", "[\"Minecraft:Zombie\", \"\"]");
        Game game = Game.start();
        game.stoneFloor(-12, -12, 12, 12, 63);
        game.tick(1);
        Mob zombie = game.spawn(EntityType.ZOMBIE, 4.5, 64, 0.5);
        Mob pig = game.spawn(EntityType.PIG, -4.5, 64, 0.5);
        // Builds the beacon directly at the centre between the mobs, gives it the railcannon type
        // and the current game time as its placed time, then adds it to the level.
        StratagemBallEntity ball = ModEntities.STRATAGEM_BALL.get().m_20615_(game.level);
        ball.m_6034_(0.5, 64, 0.5);
        ball.setStratagemType(StratagemIds.ORBITAL_RAILCANNON_STRIKE);
        ball.setPlacedTime(game.level.m_46467_());
        game.level.m_7967_(ball);
        // Ticks until the pig dies, for at most 200 ticks.
        for (int t = 0; t < 200 && pig.m_6084_(); t++) game.tick(1);
        assertFalse(pig.m_6084_(), "the pig, of a hostile namespace, is shot");
        // 20.0 is a zombie's full health, so it took no damage.
        assertEquals(20.0f, zombie.m_21223_(), "the ignored zombie is spared");
    }
}
