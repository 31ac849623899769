// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with a duration that ticks down and an amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    /** effect for duration ticks at amplifier (0 = level I); ambient/visible only affect particles. */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getAmplifier. */
    public int m_19564_() { return this.amplifier; }

    /** The effect. */
    public MobEffect effect() { return this.effect; }

    /** Merges a new application: a higher amplifier replaces this one, the same amplifier extends a shorter duration. */
    public boolean update(MobEffectInstance other) {
        // A weaker but longer application is dropped; the real class keeps it as a hidden effect
        // that resumes later.
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        if (other.amplifier == this.amplifier && other.duration > this.duration) {
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tickDown() {
        if (this.duration > 0) this.duration--;
        return this.duration > 0;
    }
}
