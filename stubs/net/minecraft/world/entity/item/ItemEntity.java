// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped item stack that falls, slides and can be destroyed (5 health).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private float health = 5.0F;

    /** Creates an empty item entity (EntityType.ITEM factory). */
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Drops a stack at a point with a small random push, as the real game does. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.m_6034_(x, y, z);
        this.item = stack;
        this.m_20334_(level.m_213780_().m_188500_() * 0.2 - 0.1, 0.2, level.m_213780_().m_188500_() * 0.2 - 0.1);
    }

    /** The dropped stack. */
    public ItemStack getItem() { return this.item; }

    /** defineSynchedData: the stack is a plain field (one JVM). */
    @Override
    protected void m_8097_() {
    }

    /** readAdditionalSaveData: reads "Item" and "Health". */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
    }

    /** addAdditionalSaveData: writes "Item" and "Health". */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        tag.m_128350_("Health", this.health);
    }

    /** tick: removed when empty; falls (gravity 0.04), moves with block collision, drag and ground friction. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        // Unlike Minecraft, items here never despawn, merge or get picked up.
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_, v.f_82480_ - 0.04, v.f_82481_);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        v = this.m_20184_();
        double f = this.m_20096_() ? 0.6 * 0.98 : 0.98;
        this.m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98, v.f_82481_ * f);
    }

    /** hurt: ignored while invulnerable (m_20331_); otherwise loses health and is discarded at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The source is ignored; Minecraft spares nether stars from explosions and fire-resistant
        // items from fire.
        if (this.m_9236_().f_46443_ || this.isInvulnerable() || this.m_213877_()) return false;
        this.health -= amount;
        if (this.health <= 0.0F) this.m_146870_();
        return true;
    }
}
