// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

/**
 * The result is read and written at top slot 2.
 */
public class PrepareAnvilEvent extends InventoryEvent {
    public PrepareAnvilEvent(AnvilView view) { super(view); }

    @Override
    public AnvilView getView() { return (AnvilView) super.getView(); }

    public ItemStack getResult() { return getInventory().getItem(2); }
    public void setResult(ItemStack result) { getInventory().setItem(2, result); }
}
