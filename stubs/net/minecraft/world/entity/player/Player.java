// Stand-in for Minecraft 1.20.1's Player: inventory, hands, abilities (creative), received messages, drops on death.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final List<Component> receivedMessages = new ArrayList<>();

    /** Creates a player (EntityType.PLAYER) with a name. */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /** The player's name. */
    public String name() { return this.name; }

    /** Eye height of a standing player. */
    @Override
    protected float eyeHeight() { return 1.62F; }

    /** getInventory. */
    public Inventory m_150109_() { return this.inventory; }

    /** getAbilities. */
    public Abilities m_150110_() { return this.abilities; }

    /** getItemInHand: the selected hotbar stack or the offhand stack. */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.inventory.m_36056_() : this.inventory.f_35976_.get(0);
    }

    /** setItemInHand: puts the stack in the selected hotbar slot or the offhand slot. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) this.inventory.f_35974_.set(this.inventory.f_35977_, stack);
        else this.inventory.f_35976_.set(0, stack);
    }

    /** getMainHandItem. */
    public ItemStack m_21205_() { return this.m_21120_(InteractionHand.MAIN_HAND); }

    /** getOffhandItem. */
    public ItemStack m_21206_() { return this.m_21120_(InteractionHand.OFF_HAND); }

    /** awardStat: the stand-in keeps no statistics (there is no statistics screen). */
    public void m_36246_(Stat<?> stat) { }

    /** displayClientMessage: records the message (action bar when the flag is true, chat otherwise). */
    public void m_5661_(Component message, boolean actionBar) { this.receivedMessages.add(message); }

    /** Every message shown to this player through m_5661_, oldest first. */
    public List<Component> receivedMessages() { return this.receivedMessages; }

    /** A dead player stays in the world (until the host removes it). */
    @Override
    protected boolean removedOnDeath() { return false; }

    /** On death every non-empty inventory slot is dropped as an item entity at the player's feet. */
    @Override
    protected void dropOnDeath() {
        // Minecraft skips this under keepInventory and destroys curse-of-vanishing items; this
        // stub drops every stack.
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            ItemStack stack = this.inventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            this.inventory.m_6836_(i, ItemStack.f_41583_);
            this.m_9236_().m_7967_(new ItemEntity(this.m_9236_(), this.m_20185_(), this.getEyeY() - 0.3, this.m_20189_(), stack));
        }
    }
}
