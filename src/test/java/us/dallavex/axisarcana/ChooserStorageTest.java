/*
 * Tests for the profession chooser that opens after a join and for the craftsman storage and
 * trader vault inventories. Clicks go through the plugin manager, so the plugin's own listeners
 * decide whether each one is cancelled. restart() disables the plugin and loads it again over the
 * same data folder, so checks made after a restart only pass if the data reached config.yml.
 */
package us.dallavex.axisarcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ChooserStorageTest extends HostTest {

    /**
     * Fires a left click at one raw slot of the view and reports whether any listener cancelled
     * it.
     */
    private boolean clickCancelled(InventoryView view, int rawSlot) {
        InventoryClickEvent click = new InventoryClickEvent(view, rawSlot, ClickType.LEFT);
        server.getPluginManager().callEvent(click);
        return click.isCancelled();
    }

    @Test
    void chooserOpensAfterJoinAndTheClickedProfessionIsSavedAcrossARestart() throws Exception {
        Player ann = server.join("Ann");
        // The chooser is due exactly 20 ticks after the join: after 19 ticks nothing is open yet,
        // and the single extra tick below opens it.
        server.tick(19);
        assertNull(ann.getOpenInventory());
        server.tick(1);
        assertEquals("Select Your Profession", text(ann.getOpenInventory().title()));
        // Raw slot 4 is where this test expects the craftsman choice. The click must be cancelled
        // so the icon is not taken, while the profession is still applied, the player is told, and
        // the chooser closes.
        assertTrue(clickCancelled(ann.getOpenInventory(), 4));
        assertEquals("You are now a CRAFTSMAN!", last(ann.getMessages()));
        assertNull(ann.getOpenInventory());
        // Reads the file straight from disk instead of asking the plugin, so the test proves the
        // choice was written under players.<uuid>.
        FileConfiguration saved = FileConfiguration.load(new File(dataFolder, "config.yml"));
        assertEquals("CRAFTSMAN", saved.getString("players." + ann.getUniqueId()));

        restart();
        Player again = server.join("Ann");
        // Waits twice the chooser delay: with a saved profession, no chooser may open even after
        // 40 ticks.
        server.tick(40);
        assertNull(again.getOpenInventory());
        assertEquals("Your Profession: CRAFTSMAN", run(again, "/arcana"));
    }

    @Test
    void chooserIgnoresEmptySlotsAndOtherItems() {
        Player ann = server.join("Ann");
        // Gives the player an unrelated item before the chooser opens, so one of the clicks below
        // lands on something that is not a profession choice.
        ann.getInventory().setItem(9, new ItemStack(Material.DIRT));
        server.tick(20);
        InventoryView view = ann.getOpenInventory();
        // Both clicks, on slot 0 and slot 9, must be cancelled, yet neither may close the view or
        // change the profession.
        assertTrue(clickCancelled(view, 0));
        assertTrue(clickCancelled(view, 9));
        // assertSame shows the same view is still open, so the clicks neither closed nor reopened
        // the chooser.
        assertSame(view, ann.getOpenInventory());
        assertEquals(Profession.NONE, professions().getProfession(ann));
    }

    @Test
    void craftsmanStorageKeepsEverySlotInPlace() throws Exception {
        // Joining with a saved profession means no chooser is scheduled to cover the storage view.
        Player ann = join("Ann", Profession.CRAFTSMAN);
        server.dispatchCommand(ann, "/arcana storage");
        Inventory storage = ann.getOpenInventory().getTopInventory();
        assertEquals("Craftsman Storage", text(storage.getTitle()));
        assertEquals(27, storage.getSize());
        // Slot 5 rather than slot 0, so the reload below shows that the storage keeps each item's
        // position instead of packing items to the front.
        storage.setItem(5, new ItemStack(Material.DIAMOND, 3));
        // Closing the view is what saves the storage and sends the confirmation.
        ann.closeInventory();
        assertEquals("Storage saved.", last(ann.getMessages()));

        restart();
        ann = server.join("Ann");
        server.dispatchCommand(ann, "/arcana storage");
        assertEquals(new ItemStack(Material.DIAMOND, 3), ann.getOpenInventory().getTopInventory().getItem(5));
    }

    @Test
    void storageIsRefusedToOtherProfessions() {
        Player bob = join("Bob", Profession.TRADER);
        assertEquals("You must be a CRAFTSMAN to use this.", run(bob, "/arcana storage"));
        // The refusal must also leave no view open.
        assertNull(bob.getOpenInventory());
    }

    @Test
    void traderVaultKeepsOnlyMetalsAndGemsCompacted() {
        Player ann = join("Ann", Profession.TRADER);
        server.dispatchCommand(ann, "/arcana vault");
        Inventory vault = ann.getOpenInventory().getTopInventory();
        assertEquals("Trader Vault", text(vault.getTitle()));
        vault.setItem(3, new ItemStack(Material.GOLD_INGOT, 5));
        // Dirt is placed at slot 10 next to gold at slot 3, so one close checks both the filter
        // and the packing.
        vault.setItem(10, new ItemStack(Material.DIRT, 2));
        ann.closeInventory();
        // Searches every message rather than only the last, so the check holds whatever else is
        // sent on close.
        assertTrue(ann.getMessages().stream().map(HostTest::text).anyMatch("dirt is not allowed in the trader vault!"::equals));
        // The refused dirt is handed back and lands in the first slot of the player's own
        // inventory.
        assertEquals(new ItemStack(Material.DIRT, 2), ann.getInventory().getItem(0));

        server.dispatchCommand(ann, "/arcana vault");
        // The gold left at slot 3 reopens at slot 0, so the vault saves its allowed items packed
        // to the front.
        assertEquals(new ItemStack(Material.GOLD_INGOT, 5), ann.getOpenInventory().getTopInventory().getItem(0));
    }

    @Test
    void vaultRefusesOtherProfessionsAndSkipsDisallowedSavedEntries() {
        Player bob = join("Bob", Profession.CHEF);
        assertEquals("You must be a TRADER to use this.", run(bob, "/arcana vault"));
        Player ann = join("Ann", Profession.TRADER);
        // Writes a saved list straight into the live config under vaults.<uuid>: dirt at index 0
        // and emeralds at index 1.
        plugin.getConfig().set("vaults." + ann.getUniqueId(),
                Arrays.asList(new ItemStack(Material.DIRT), new ItemStack(Material.EMERALD, 2)));
        server.dispatchCommand(ann, "/arcana vault");
        Inventory vault = ann.getOpenInventory().getTopInventory();
        // The disallowed dirt is skipped, but the emeralds stay at index 1, so loading keeps each
        // entry's list index and does not pack the remaining items.
        assertNull(vault.getItem(0));
        assertEquals(new ItemStack(Material.EMERALD, 2), vault.getItem(1));
    }
}
