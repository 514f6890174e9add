package us.dallavex.axisarcana;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in into the stand-in host the way a server does: plugin.yml, main class, onEnable. */
abstract class HostTest {
    @TempDir
    File dataFolder;
    Server server;
    JavaPlugin plugin;
    World world;

    @BeforeEach
    void start() throws Exception {
        server = new Server();
        plugin = server.loadPlugin(dataFolder);
        world = server.getWorld();
    }

    void restart() throws Exception {
        server.disablePlugins();
        start();
    }

    ProfessionManager professions() {
        return AxisArcana.getInstance().getProfessionManager();
    }

    /** A player who joins with that profession already saved, so no chooser is scheduled. */
    Player join(String name, Profession profession) {
        professions().setProfession(server.player(name), profession);
        return server.join(name);
    }

    /** Runs a command line as the player and returns the last message the player got. */
    String run(Player player, String line) {
        server.dispatchCommand(player, line);
        return last(player.getMessages());
    }

    static String last(List<Component> messages) {
        return text(messages.getLast());
    }

    static String text(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
