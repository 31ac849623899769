// Stand-in for Minecraft 1.20.1's BlockBehaviour: the base of Block, holding the block's physical properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    /** The properties the block was made with; BlockState reads them. */
    final Properties properties;

    /** Keeps the properties the block was built with. */
    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Stand-in for BlockBehaviour.Properties: builder of a block's collision, replaceability and air flags. */
    public static class Properties {
        /** Entities collide with the block (default true). */
        boolean hasCollision = true;
        /** Placing another block may overwrite it (default false). */
        boolean replaceable = false;
        /** The block is air (descriptive flag used by Blocks' air). */
        boolean air = false;

        private Properties() {
        }

        /** A fresh solid, non-replaceable block's properties. */
        public static Properties of() {
            return new Properties();
        }

        /** Entities pass through the block. */
        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        /** Other blocks may be placed over it (descriptive; vanilla air and light are replaceable). */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /** Marks the block as air: no collision and replaceable (descriptive). */
        public Properties air() {
            this.air = true;
            // Minecraft's air() sets only the air flag; this stub also drops collision and makes
            // it replaceable.
            this.hasCollision = false;
            this.replaceable = true;
            return this;
        }
    }
}
