// Part of the stand-in for the Paper server API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    static void setServer(Server newServer) { server = newServer; }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Entity getEntity(UUID id) { return server.getEntity(id); }

    public static Inventory createInventory(InventoryHolder holder, int size) {
        return createInventory(holder, size, Component.empty());
    }

    /**
     * In this stub the size is never checked, while Paper throws IllegalArgumentException when a
     * chest size is not a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, InventoryType.CHEST, size, title);
    }

    public static Inventory createInventory(InventoryHolder holder, InventoryType type, Component title) {
        return type == InventoryType.BREWING ? new BrewerInventory(holder, title)
                : new Inventory(holder, type, type.getDefaultSize(), title);
    }
}
