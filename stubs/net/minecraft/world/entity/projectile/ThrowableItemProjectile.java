// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile: a throwable that carries (and shows) an item stack.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;

    /** Creates the projectile at 0,0,0. */
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    /** Creates the projectile at a point. */
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    /** Creates the projectile at the shooter's eyes, owned by the shooter. */
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    /** getDefaultItem: the item shown when no stack was set. */
    protected abstract Item m_7881_();

    /** setItem: carries a copy of the stack. */
    public void m_37446_(ItemStack stack) { this.item = stack.m_41777_(); }

    /** getItem: the carried stack, or a stack of the default item when none was set. */
    public ItemStack m_7846_() { return this.item.m_41619_() ? new ItemStack(this.m_7881_(), 1) : this.item; }

    /** defineSynchedData: the stack is a plain field (one JVM, the client reads the same object). */
    @Override
    protected void m_8097_() {
    }

    /** readAdditionalSaveData: owner data plus "Item". */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Minecraft keeps a one-item copy, here and in setItem, and none for a plain default item;
        // this stub keeps the whole stack.
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    /** addAdditionalSaveData: owner data plus "Item" when a stack is set. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
    }
}
