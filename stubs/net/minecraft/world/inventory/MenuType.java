// Stand-in for Minecraft 1.20.1's MenuType: a registrable container-menu type (the mod's menu register is empty, so it carries nothing).
package net.minecraft.world.inventory;

public class MenuType<T> {
}
