// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.view.AnvilView;

/** A player with the offline-mode UUID of its name, its inventory, open view and the action bars it got. */
public class Player extends LivingEntity {
    /**
     * Records every action bar sent; with nothing open, getOpenInventory gives null, unlike
     * Paper's own-inventory view.
     */
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<Component> actionBars = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean online;
    private InventoryView openView;

    public Player(String name, Location location) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location);
    }

    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public List<Component> getActionBars() { return actionBars; }
    public InventoryView getOpenInventory() { return openView; }

    public void sendActionBar(Component message) {
        actionBars.add(message);
        Bukkit.getServer().print(getName(), message);
    }

    /** Closes the open view first, then opens this one and fires InventoryOpenEvent. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = top.getType() == InventoryType.ANVIL ? new AnvilView(this, top) : new InventoryView(this, top);
        openView = view;
        top.getViewers().add(this);
        // Cancelling this event does not stop the opening, unlike Paper.
        Bukkit.getServer().getPluginManager().callEvent(new InventoryOpenEvent(view));
        return view;
    }

    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        openView = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
    }
}
