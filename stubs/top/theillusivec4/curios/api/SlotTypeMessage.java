// Stand-in for Curios' SlotTypeMessage: the register_type IMC payload describing a slot type (id, size, priority).
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;

public final class SlotTypeMessage {
    private final String identifier;
    private final int size;
    private final int priority;

    private SlotTypeMessage(Builder builder) {
        this.identifier = builder.identifier;
        this.size = builder.size;
        this.priority = builder.priority;
    }

    /** The slot type id, e.g. "stratagem". */
    public String getIdentifier() {
        return identifier;
    }

    /** Number of slots of this type each entity gets. */
    public int getSize() {
        return size;
    }

    /** Ordering among slot types (lower first). */
    public int getPriority() {
        return priority;
    }

    /** Builds a message; size defaults to 1, priority to 0. */
    public static class Builder {
        private final String identifier;
        private int size = 1;
        private int priority;

        /** Starts a message for the slot type id. */
        public Builder(String identifier) {
            this.identifier = identifier;
        }

        /** Sets the number of slots. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** Sets the ordering priority. */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /** Sets the slot icon; the stand-in draws no slots, so it is not kept. */
        public Builder icon(ResourceLocation icon) {
            return this;
        }

        /** The finished message. */
        public SlotTypeMessage build() {
            return new SlotTypeMessage(this);
        }
    }
}
