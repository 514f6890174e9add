// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;

public class FurnaceSmeltEvent extends Event {}
