// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.BrewerInventory;

public class BrewEvent extends Event implements Cancellable {
    private final BrewerInventory contents;

    public BrewEvent(BrewerInventory contents) { this.contents = contents; }

    public BrewerInventory getContents() { return contents; }
}
