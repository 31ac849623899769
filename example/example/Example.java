/*
 * Runs one stratagem from start to finish in a Game world and prints what happens at each stage.
 * It lays a stone floor, gives a player every stratagem permission item, switches three of them by
 * right-click and spawns four mobs. It then holds Left Alt, dials the arrows given as arguments
 * and, if a beacon lands in the offhand, throws it. After the throw it ticks the world until
 * things go quiet, watching for new entities, Corrosion on the mobs and napalm fire on the floor.
 * It ends by printing spawn counts, mob and player health, stone destroyed and the menu. FLOOR_Y
 * is shared by the floor, the player, the spawns and both block counts.
 */
package example;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.callaren.democracyexpansion.ModBlocks;
import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.ModMobEffects;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/**
 * The start: plays the host's part for one stratagem. Arguments are the arrows to dial, e.g.
 * {@code RIGHT RIGHT UP}.
 */
public final class Example {
    /**
     * Top layer of the stone floor. Entities are placed one block above it, and countBlocks checks
     * this layer for stone and the two layers on either side for fire.
     */
    private static final int FLOOR_Y = 63;

    public static void main(String[] args) {
        Game game = Game.start();
        game.stoneFloor(-24, -8, 24, 48, FLOOR_Y);
        // The 0.5 offsets centre the player on the block at the origin, and y is the first layer
        // above the floor.
        ServerPlayer player = game.addPlayer("Helldiver", 0.5, FLOOR_Y + 1, 0.5);
        // A pitch of -30 degrees tilts the view upward, which sets the direction of the later
        // beacon throw.
        player.setXRot(-30.0f);
        // Slot 0 stays empty, and permissions go into slot 1 and upward in the order the registry
        // yields them.
        int slot = 1;
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            String path = ForgeRegistries.ITEMS.getKey(item).getPath();
            // Every item whose registry path starts with stratagem_permission_ goes into the
            // inventory except the rearm permission, which goes to the offhand. The toggle loop
            // below searches only the first nine slots, so the three toggled items have to fall
            // among them.
            if (path.startsWith("stratagem_permission_") && item != ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()) {
                player.m_150109_().m_6836_(slot++, new ItemStack(item));
            }
        }
        // The offhand starts out holding the rearm permission. A granted beacon must displace it,
        // and the printout after dialing reports it as the stored offhand item.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()));

        // Permission items keep blocks safe until switched; the player switches the three that can.
        for (RegistryObject<Item> toggle : List.of(ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION,
                ModItems.STRATAGEM_PERMISSION_EAGLE_500KG, ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE)) {
            // Makes the slot holding this permission the selected one, so the main-hand use below
            // acts on it. If the item is not found, the previous selection stays.
            for (int i = 0; i < 9; i++) {
                if (player.m_150109_().f_35974_.get(i).m_41720_() == toggle.get()) player.m_150109_().f_35977_ = i;
            }
            // The right-click's reply is the newest received message, which is printed as the
            // action bar text.
            game.use(player, InteractionHand.MAIN_HAND);
            List<Component> messages = player.receivedMessages();
            System.out.println("== Right-click " + player.m_21205_().m_41786_().getString() + ", action bar: "
                    + messages.get(messages.size() - 1).getString());
        }
        // Sets f_35977_ back to 0, the empty slot, before dialing.
        player.m_150109_().f_35977_ = 0;

        // Insertion order keeps the final report in spawn order. The map also lets the tick loop
        // skip these mobs when it looks for new entities.
        Map<Mob, String> mobs = new LinkedHashMap<>();
        spawn(game, mobs, EntityType.ZOMBIE, "zombie A", 0.5, 24.5);
        spawn(game, mobs, EntityType.ZOMBIE, "zombie B", 3.5, 27.5);
        spawn(game, mobs, EntityType.ZOMBIE, "zombie C", -4.5, 22.5);
        spawn(game, mobs, EntityType.PIG, "pig", 12.5, 30.5);
        // Counted before the strike, so the difference afterwards is the number of floor stones
        // destroyed.
        int stoneBefore = countBlocks(game, Blocks.STONE, FLOOR_Y, FLOOR_Y);

        System.out.println("== Dialing " + String.join(" ", args));
        // Holding Left Alt opens the menu, which is printed before the first arrow.
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        printScreen(game);
        for (String arrow : args) {
            // Arrow names are case-insensitive. Any other argument aborts the run, after the
            // earlier arrows have already been pressed.
            int key = switch (arrow.toUpperCase()) {
                case "UP" -> GLFW.GLFW_KEY_UP;
                case "DOWN" -> GLFW.GLFW_KEY_DOWN;
                case "LEFT" -> GLFW.GLFW_KEY_LEFT;
                case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
                default -> throw new IllegalArgumentException("Not an arrow: " + arrow);
            };
            // Records the sound count before the press, so only the sounds this arrow causes are
            // printed.
            int heard = game.client.playedSounds().size();
            game.press(key);
            game.release(key);
            List<String> sounds = game.client.playedSounds();
            System.out.println("   " + arrow + ": heard " + sounds.subList(heard, sounds.size()));
        }
        List<String> sounds = game.client.playedSounds();
        // A match is read from the sounds alone: the last sound must end in stratagem_activate. If
        // no sound was played at all, that counts as no match.
        boolean matched = !sounds.isEmpty() && sounds.get(sounds.size() - 1).endsWith(":stratagem_activate");
        // Releasing Alt ends the dial, and the tick lets the server grant the beacon before the
        // offhand is checked.
        game.release(GLFW.GLFW_KEY_LEFT_ALT);
        game.tick(1);

        ItemStack beacon = player.m_21206_();
        // No beacon means either that nothing matched or that the server refused. In both cases
        // the menu is printed and the run stops.
        if (beacon.m_41720_() != ModItems.STRATAGEM_BEACON.get()) {
            System.out.println("== " + (matched ? "Matched" : "Nothing matched") + ": no beacon was given (offhand holds "
                    + describe(beacon) + ")");
            printMenu(game, "afterwards");
            return;
        }
        System.out.println("== Beacon received in the offhand: " + beacon.m_41786_().getString()
                + " (stored offhand item: " + describe(StratagemBeaconItem.getStoredOffhand(beacon)) + ")");
        List<Component> tooltip = new ArrayList<>();
        // Collects the beacon's tooltip lines with the normal flag, so its stored type can be
        // shown.
        beacon.m_41720_().m_7373_(beacon, game.level, tooltip, TooltipFlag.NORMAL);
        tooltip.forEach(line -> System.out.println("   " + line.getString()));

        System.out.println("== Throwing the beacon");
        // Using the offhand throws the beacon and puts the stored item back in that hand.
        game.use(player, InteractionHand.OFF_HAND);
        System.out.println("   offhand now holds " + describe(player.m_21206_()));
        printMenu(game, "while the beacon flies");

        List<Entity> seen = new ArrayList<>();
        Map<String, Integer> spawned = new LinkedHashMap<>();
        Set<Mob> corroded = new HashSet<>();
        int mostFire = 0;
        boolean burning = false;
        boolean landed = false;
        int quiet = 0;
        // Ticks at most 2400 times. The loop stops early once the beacon has landed and 200 ticks
        // in a row have passed with no live tracked entity and no fire. Before landing, quiet
        // stays at 0.
        for (int t = 1; t <= 2400 && quiet < 200; t++) {
            game.tick(1);
            boolean active = false;
            for (Entity e : game.level.allEntities()) {
                // Skips the player and the spawned mobs, so only entities the strike creates are
                // tracked.
                if (e == player || mobs.containsKey(e)) continue;
                // Each new entity is reported at most once.
                if (!seen.contains(e)) {
                    seen.add(e);
                    if (e instanceof StratagemBallEntity) {
                        landed = true;
                        System.out.printf("   tick %d: beacon landed at %s%n", t, e.m_20183_());
                    } else if (!(e.getClass().getName().contains("StratagemBeaconEntity"))) {
                        String type = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
                        if (spawned.merge(type, 1, Integer::sum) == 1) {
                            System.out.printf("   tick %d: first %s spawned at %s%n", t, type, e.m_20183_());
                        }
                    }
                }
                // A tracked entity for which m_213877_ is false keeps the run active, and so does
                // burning fire below.
                if (!e.m_213877_()) active = true;
            }
            // Checks every tick, so a mob that had Corrosion only briefly is still reported.
            mobs.keySet().stream().filter(mob -> mob.m_21124_(ModMobEffects.CORROSION.get()) != null).forEach(corroded::add);
            // Fire is counted in five layers, from two below the floor to two above it, over the
            // floor's area.
            int fire = countBlocks(game, ModBlocks.NAPALM_FIRE_BLOCK.get(), FLOOR_Y - 2, FLOOR_Y + 2);
            // Printed on the tick the count drops from some fire to none, together with the peak
            // so far. It prints again if fire returns and then dies out.
            if (fire == 0 && burning) System.out.printf("   tick %d: the napalm fire has burnt out (at most %d blocks burned at once)%n", t, mostFire);
            burning = fire > 0;
            mostFire = Math.max(mostFire, fire);
            active |= burning;
            // For example, suppose the beacon lands at tick 40 and the last tracked entity and
            // fire are gone by tick 300. Quiet then counts from 1 to 200 over ticks 301 to 500,
            // and the loop ends after tick 500.
            quiet = active || !landed ? 0 : quiet + 1;
        }

        spawned.forEach((type, n) -> System.out.println("== Spawned " + n + " x " + type));
        System.out.println("== Mobs");
        mobs.forEach((mob, name) -> System.out.printf("   %s: health %.1f -> %s%s%n", name, mob.getMaxHealth(),
                mob.m_213877_() ? "dead" : String.format("%.1f", mob.m_21223_()), corroded.contains(mob) ? " (was given Corrosion)" : ""));
        System.out.printf("   you: health %.1f -> %.1f%n", player.getMaxHealth(), player.m_21223_());
        System.out.println("== Stone blocks destroyed: " + (stoneBefore - countBlocks(game, Blocks.STONE, FLOOR_Y, FLOOR_Y)));

        printMenu(game, "afterwards");
    }

    /**
     * Opens the menu with Alt and ticks once so the cooldown reply reaches the client. It then
     * prints the screen and releases Alt.
     */
    private static void printMenu(Game game, String when) {
        System.out.println("== Stratagem menu " + when + ":");
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        game.tick(1);
        printScreen(game);
        game.release(GLFW.GLFW_KEY_LEFT_ALT);
    }

    /**
     * Spawns the mob one block above the floor and records it under its report name.
     */
    private static void spawn(Game game, Map<Mob, String> mobs, EntityType<? extends Mob> type, String name, double x, double z) {
        mobs.put(game.spawn(type, x, FLOOR_Y + 1, z), name);
    }

    /** Counts the cells of the block in the floor's area between the two heights. */
    private static int countBlocks(Game game, Block block, int yMin, int yMax) {
        int n = 0;
        // The x range from -24 to 24 and the z range from -8 to 48 match the floor laid in main,
        // bounds included.
        for (int x = -24; x <= 24; x++) {
            for (int z = -8; z <= 48; z++) {
                for (int y = yMin; y <= yMax; y++) {
                    if (game.level.m_8055_(new BlockPos(x, y, z)).m_60734_() == block) n++;
                }
            }
        }
        return n;
    }

    private static void printScreen(Game game) {
        for (String line : game.renderRows()) System.out.println("   | " + line);
    }

    private static String describe(ItemStack stack) {
        // An empty stack reads as nothing. Any other stack reads as its count and display name.
        return stack.m_41619_() ? "nothing" : stack.m_41613_() + " x " + stack.m_41786_().getString();
    }
}
