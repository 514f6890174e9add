/*
 * Tests what enabling the plugin sets up and how the /arcana command behaves. It covers showing a
 * profession, refusing the console and unknown subcommands, admin resets and tab completion. Most
 * checks read the last message the player received through run(). The tab helper calls the
 * registered command's completer directly with the given argument array.
 */
package us.dallavex.axisarcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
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
        // Enabling the plugin must already have written config.yml into the data folder.
        assertTrue(new File(dataFolder, "config.yml").isFile());
        PluginCommand arcana = plugin.getCommand("arcana");
        assertInstanceOf(ArcanaCommand.class, arcana.getExecutor());
        // A single ArcanaCommand object serves both as executor and as tab completer.
        assertSame(arcana.getExecutor(), arcana.getTabCompleter());
        // Compares the registered listener classes with exactly these eleven. Because they are
        // gathered into a set, order does not matter, and two instances of one class would still
        // count once.
        assertEquals(Set.of(CraftsmanListener.class, TraderListener.class, ProfessionGUI.class, JoinListener.class,
                        BlacksmithListener.class, EnchanterListener.class, ChefListener.class, PortableBlockListener.class,
                        AlchemistListener.class, HunterListener.class, WorkstationListener.class),
                server.getPluginManager().getListeners().stream().map(Object::getClass).collect(Collectors.toSet()));
        server.disablePlugins();
    }

    @Test
    void arcanaShowsTheProfession() {
        Player ann = server.join("Ann");
        // A player with no saved profession reports NONE.
        assertEquals("Your Profession: NONE", run(ann, "/arcana"));
        professions().setProfession(ann, Profession.CHEF);
        assertEquals("Your Profession: CHEF", run(ann, "/arcana"));
    }

    @Test
    void arcanaRefusesTheConsoleAndUnknownSubcommands() {
        // The console is refused before any subcommand is looked at.
        server.dispatchCommand(server.getConsoleSender(), "/arcana");
        assertEquals("Only players can use Arcana commands.", last(server.getConsoleSender().getMessages()));
        assertEquals("Unknown command.", run(server.join("Ann"), "/arcana dance"));
    }

    @Test
    void adminResetSetsNoneAndOpensTheChooser() {
        Player ann = join("Ann", Profession.CHEF);
        Player admin = server.join("Root");
        // Being op is enough to pass the reset permission check in this test.
        admin.setOp(true);
        assertEquals("Reset profession for Ann", run(admin, "/arcana reset Ann"));
        assertEquals(Profession.NONE, professions().getProfession(ann));
        // The chooser opens at once on reset, without the 20-tick delay used after a join.
        assertEquals("Select Your Profession", text(ann.getOpenInventory().title()));
        assertEquals("Your profession has been reset by an admin.", last(ann.getMessages()));
    }

    @Test
    void resetRefusesNonAdminsMissingNamesAndOfflinePlayers() {
        Player ann = join("Ann", Profession.CHEF);
        // Creates Bob as a known player who never joins, so resetting him counts as an offline
        // player.
        server.player("Bob");
        // The permission check comes first: a non-admin is refused even with a valid name.
        assertEquals("No permission.", run(ann, "/arcana reset Ann"));
        ann.setOp(true);
        assertEquals("Usage: /arcana reset <player>", run(ann, "/arcana reset"));
        assertEquals("Player not found.", run(ann, "/arcana reset Bob"));
        // None of the refused resets may change Ann's profession or open a chooser.
        assertEquals(Profession.CHEF, professions().getProfession(ann));
        assertNull(ann.getOpenInventory());
    }

    @Test
    void tabCompletesOwnSubcommandsAndPlayerNamesForAdmins() {
        Player ann = join("Ann", Profession.TRADER);
        server.join("Annie");
        server.join("Bob");
        // The subcommands offered depend on the profession: a trader gets vault then horse, in
        // that order.
        assertEquals(List.of("vault", "horse"), tab(ann, ""));
        // Prefix matching ignores case, so H matches horse.
        assertEquals(List.of("horse"), tab(ann, "H"));
        // Without admin rights, the reset argument completes to nothing.
        assertEquals(List.of(), tab(ann, "reset", "A"));
        ann.setOp(true);
        // Admins get reset appended after the profession's own subcommands.
        assertEquals(List.of("vault", "horse", "reset"), tab(ann, ""));
        // The second argument after reset completes online player names by prefix, ignoring case.
        // Bob and Root do not match aN, and the two matches keep their join order.
        assertEquals(List.of("Ann", "Annie"), tab(ann, "reset", "aN"));
        // A third argument has no completions.
        assertEquals(List.of(), tab(ann, "reset", "Ann", ""));
        // The console, which has no profession, gets an empty list.
        assertEquals(List.of(), tab(server.getConsoleSender(), ""));
    }

    private List<String> tab(CommandSender sender, String... args) {
        return plugin.getCommand("arcana").tabComplete(sender, "arcana", args);
    }
}
