// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
    public InventoryOpenEvent(InventoryView view) { super(view); }
}
