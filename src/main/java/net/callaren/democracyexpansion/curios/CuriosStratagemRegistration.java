/*
 * Adds a mod-bus listener that, at inter-mod enqueue, asks Curios to register a "stratagem" slot
 * type with 10 slots, priority 0 and this mod's slot icon.
 */
package net.callaren.democracyexpansion.curios;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Registers the "stratagem" Curios slot via an IMC message to Curios.
 * Players can equip permission items in this slot.
 */
public final class CuriosStratagemRegistration {

    public static final String SLOT_STRATAGEM = "stratagem";

    private static final int SLOT_SIZE = 10;

    public static void register() {
        // This has effect only if it is called before the mod bus fires InterModEnqueueEvent.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(CuriosStratagemRegistration::onInterModEnqueue);
    }

    private static void onInterModEnqueue(InterModEnqueueEvent event) {
        // The send is deferred as enqueued work, and the supplier builds the slot message when
        // Curios reads it.
        event.enqueueWork(() -> InterModComms.sendTo(
            "curios",
            "register_type",
            () -> new SlotTypeMessage.Builder(SLOT_STRATAGEM)
                .size(SLOT_SIZE)
                .priority(0)
                .icon(ResourceLocation.fromNamespaceAndPath("democracy_expansion", "slot/stratagem"))
                .build()
        ));
    }
}
