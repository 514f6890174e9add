package us.dallavex.axisarcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import us.dallavex.axisarcana.listeners.AlchemistListener;
import us.dallavex.axisarcana.listeners.BlacksmithListener;
import us.dallavex.axisarcana.listeners.ChefListener;
import us.dallavex.axisarcana.listeners.CraftsmanListener;
import us.dallavex.axisarcana.listeners.EnchanterListener;
import us.dallavex.axisarcana.listeners.HunterListener;
import us.dallavex.axisarcana.listeners.JoinListener;
import us.dallavex.axisarcana.listeners.PortableBlockListener;
import us.dallavex.axisarcana.listeners.TraderListener;
import us.dallavex.axisarcana.listeners.WorkstationListener;
import us.dallavex.axisarcana.ui.ProfessionGUI;

class CommandTest extends HostTest {

    @Test
    void enableWritesConfigAndWiresCommandAndListeners() {
        assertTrue(new File(dataFolder, "config.yml").isFile());
        PluginCommand arcana = plugin.getCommand("arcana");
        assertInstanceOf(ArcanaCommand.class, arcana.getExecutor());
        assertSame(arcana.getExecutor(), arcana.getTabCompleter());
        assertEquals(Set.of(CraftsmanListener.class, TraderListener.class, ProfessionGUI.class, JoinListener.class,
                        BlacksmithListener.class, EnchanterListener.class, ChefListener.class, PortableBlockListener.class,
                        AlchemistListener.class, HunterListener.class, WorkstationListener.class),
                server.getPluginManager().getListeners().stream().map(Object::getClass).collect(Collectors.toSet()));
        server.disablePlugins();
    }

    @Test
    void arcanaShowsTheProfession() {
        Player ann = server.join("Ann");
        assertEquals("Your Profession: NONE", run(ann, "/arcana"));
        professions().setProfession(ann, Profession.CHEF);
        assertEquals("Your Profession: CHEF", run(ann, "/arcana"));
    }

    @Test
    void arcanaRefusesTheConsoleAndUnknownSubcommands() {
        server.dispatchCommand(server.getConsoleSender(), "/arcana");
        assertEquals("Only players can use Arcana commands.", last(server.getConsoleSender().getMessages()));
        assertEquals("Unknown command.", run(server.join("Ann"), "/arcana dance"));
    }
}
