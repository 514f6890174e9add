// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

/** Each type's default size and its result slot (-1 for none). */
public enum InventoryType {
    CHEST(27, -1), PLAYER(41, -1), FURNACE(3, 2), BLAST_FURNACE(3, 2), SMOKER(3, 2), BREWING(5, -1),
    ANVIL(3, 2), MERCHANT(3, 2), WORKBENCH(10, 0);

    private final int defaultSize;
    final int resultSlot;

    InventoryType(int defaultSize, int resultSlot) {
        this.defaultSize = defaultSize;
        this.resultSlot = resultSlot;
    }

    public int getDefaultSize() { return defaultSize; }

    public enum SlotType { RESULT, CONTAINER }
}
