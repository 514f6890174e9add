// Part of the stand-in for the Paper server API.
package org.bukkit;

/**
 * Holds only the materials listed here, unlike Paper's Material, which has a constant for every
 * block and item.
 */
public enum Material {
    AIR, ANVIL, BEEF(true), BLAST_FURNACE, BLAZE_ROD, BOW, BREWING_STAND, BUCKET, CAMPFIRE, CHARCOAL, COAL, COAL_BLOCK,
    COBWEB, COOKED_BEEF(true), COPPER_BLOCK, COPPER_INGOT, CRAFTING_TABLE, CROSSBOW, DIAMOND, DIAMOND_BLOCK,
    DIAMOND_SWORD, DIRT, DRIED_KELP_BLOCK, EMERALD, EMERALD_BLOCK, ENCHANTED_BOOK, ENCHANTING_TABLE, FURNACE,
    GLASS_BOTTLE, GOLD_BLOCK, GOLD_INGOT, GOLD_NUGGET, IRON_BLOCK, IRON_INGOT, IRON_NUGGET, LAPIS_BLOCK,
    LAPIS_LAZULI, LAVA_BUCKET, LEATHER, NETHER_WART, OAK_LOG, POTION, RAW_COPPER, RAW_GOLD, RAW_IRON,
    REDSTONE_BLOCK, SADDLE, SMOKER, STONE, WATER;

    private final boolean edible;

    Material() { this(false); }
    Material(boolean edible) { this.edible = edible; }

    public boolean isEdible() { return edible; }
    public boolean isAir() { return this == AIR; }

    public int getMaxStackSize() {
        return switch (this) {
            case BOW, CROSSBOW, DIAMOND_SWORD, ENCHANTED_BOOK, LAVA_BUCKET, POTION, SADDLE -> 1;
            case BUCKET -> 16;
            default -> 64;
        };
    }
}
