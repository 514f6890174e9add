// Part of the stand-in for the Paper server API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;

/** Keeps the messages it receives; an op holds every permission. */
public class CommandSender {
    private final String name;
    private final List<Component> messages = new ArrayList<>();
    private boolean op;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }
    public void setOp(boolean op) { this.op = op; }
    public boolean hasPermission(String permission) { return op; }
    public List<Component> getMessages() { return messages; }

    public void sendMessage(Component message) {
        messages.add(message);
        Bukkit.getServer().print(name, message);
    }
}
