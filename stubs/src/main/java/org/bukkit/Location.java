// Part of the stand-in for the Paper server API.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z) {
    public World getWorld() { return world; }
    public Location add(double dx, double dy, double dz) { return new Location(world, x + dx, y + dy, z + dz); }
    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
}
