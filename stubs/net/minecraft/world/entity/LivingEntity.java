// Stand-in for Minecraft 1.20.1's LivingEntity: health, hurt with invulnerability ticks, death (LivingDeathEvent), effects, gravity.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08;

    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final float maxHealth;
    private float health;
    private float lastHurt;
    private boolean dead;
    private int deathTime;
    @Nullable
    private DamageSource lastDamageSource;

    /** Creates the entity with full health. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxHealth = this.defaultMaxHealth();
        this.health = this.maxHealth;
    }

    /** Maximum health of this kind of entity (20 unless a subclass says otherwise). */
    protected float defaultMaxHealth() { return 20.0F; }

    /** defineSynchedData: health is kept in a plain field (one JVM), so nothing to define. */
    @Override
    protected void m_8097_() {
    }

    /** readAdditionalSaveData: reads "Health". */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
    }

    /** addAdditionalSaveData: writes "Health". */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.health);
    }

    /** getHealth. */
    public float m_21223_() { return this.health; }

    /** setHealth, clamped to 0..max health. */
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, this.maxHealth)); }

    /** Maximum health. */
    public float getMaxHealth() { return this.maxHealth; }

    /** isAlive: not removed and health above 0. */
    @Override
    public boolean m_6084_() { return !this.m_213877_() && this.health > 0.0F; }

    /** Living entities can be hit by projectiles while alive. */
    @Override
    public boolean isPickable() { return !this.m_213877_(); }

    /** The last damage source that hurt this entity, or null. */
    @Nullable
    public DamageSource lastDamageSource() { return this.lastDamageSource; }

    /**
     * hurt: server side only; ignored when invulnerable, removed or dead. For 10 ticks after a hit only
     * the part of a bigger hit above the last one is taken; health reaching 0 calls m_6667_ (die).
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the real hurt, no LivingAttackEvent, LivingHurtEvent or LivingDamageEvent is
        // posted, and armor, resistance and absorption are not applied.
        if (this.m_9236_().f_46443_ || this.isInvulnerableTo(source) || this.m_213877_() || this.health <= 0.0F) return false;
        if (this.f_19802_ > 10) {
            if (amount <= this.lastHurt) return false;
            this.actuallyHurt(source, amount - this.lastHurt);
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.actuallyHurt(source, amount);
        }
        if (this.health <= 0.0F) this.m_6667_(source);
        return true;
    }

    /** Whether this entity ignores damage from the source (m_20331_ invulnerability). */
    protected boolean isInvulnerableTo(DamageSource source) { return this.isInvulnerable(); }

    /** Takes the damage off the health and remembers the source. */
    private void actuallyHurt(DamageSource source, float amount) {
        this.lastDamageSource = source;
        this.m_21153_(this.health - amount);
    }

    /**
     * die: posts LivingDeathEvent; unless canceled the entity is dead, drops what it carries
     * (dropOnDeath) and, unless it is a player, is removed (KILLED).
     */
    public void m_6667_(DamageSource source) {
        if (this.m_213877_() || this.dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        this.dead = true;
        this.lastDamageSource = source;
        this.dropOnDeath();
        // Removal is immediate here; a real living entity stays through 20 ticks of dying before
        // it is removed.
        if (this.removedOnDeath()) this.m_142687_(RemovalReason.KILLED);
    }

    /** What the entity drops when it dies (nothing by default). */
    protected void dropOnDeath() {
    }

    /** Whether death removes the entity from the world (players stay, dead, in their level). */
    protected boolean removedOnDeath() { return true; }

    /** getEffect: the active instance of the effect, or null. */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return this.activeEffects.get(effect); }

    /** addEffect: keeps the instance itself as the active one, or upgrades an active one (higher amplifier or longer duration). */
    public boolean m_7292_(MobEffectInstance instance) {
        // There is no canBeAffected check, unlike the real addEffect.
        MobEffectInstance current = this.activeEffects.get(instance.effect());
        if (current == null) {
            this.activeEffects.put(instance.effect(), instance);
            return true;
        }
        return current.update(instance);
    }

    /**
     * tick: posts LivingEvent.LivingTickEvent (canceled = no tick), burns (base tick), counts down the
     * invulnerability, ticks effects down and removes finished ones, then falls/slides with gravity and drag.
     * An entity at 0 health that never died through m_6667_ is removed after 20 ticks.
     */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.m_213877_()) return;
        if (this.f_19802_ > 0) this.f_19802_--;
        Iterator<MobEffectInstance> it = this.activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tickDown()) it.remove();
        }
        if (this.health <= 0.0F) {
            if (this.removedOnDeath() && ++this.deathTime >= 20) this.m_142687_(RemovalReason.KILLED);
            return;
        }
        this.travel();
    }

    /** Moves by the velocity, then applies gravity and air/ground drag. */
    private void travel() {
        this.m_6478_(MoverType.SELF, this.m_20184_());
        Vec3 v = this.m_20184_();
        double friction = this.m_20096_() ? 0.6 * 0.91 : 0.91;
        this.m_20334_(v.f_82479_ * friction, (v.f_82480_ - GRAVITY) * 0.98, v.f_82481_ * friction);
    }
}
