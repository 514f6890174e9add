/*
 * Tests the timed portable blocks: the subcommands that hand them out, the countdown that starts
 * when one is placed, and what views titled as portable stations do on shift-click and close. A
 * placed block gets an invisible marker armor stand whose name counts down each second, and the
 * block turns to air when time runs out. The plugin spots its items by an integer of seconds
 * stored under the portable_block key, so an untagged block of the same type starts nothing. The
 * countdown ends early if the block is broken or gone, and disabling the plugin removes every
 * stand and timer.
 */
package us.dallavex.axisarcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class PortableBlockTest extends HostTest {

    /** Gives the item to a new player of that profession and returns it. */
    private ItemStack give(String subcommand, Profession profession) {
        // Each player is named after the subcommand, so every table row gets a fresh player with
        // no cooldown, and the test can look it up again by that name.
        Player player = join(subcommand, profession);
        server.dispatchCommand(player, "/arcana " + subcommand);
        // The given item lands in slot 0 of the new, empty inventory.
        return player.getInventory().getItem(0);
    }

    /** Places the item as the host does: the block takes its material, then BlockPlaceEvent. */
    private Block place(ItemStack item, int x) {
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(item.getType());
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, item));
        return block;
    }

    private InventoryClickEvent shiftClickResult(Player player, Inventory station) {
        // Raw slot 2 is the result slot of a furnace-type view: slot 0 is the input, 1 the fuel, 2
        // the result.
        InventoryClickEvent click = new InventoryClickEvent(player.openInventory(station), 2, ClickType.SHIFT_LEFT);
        server.getPluginManager().callEvent(click);
        return click;
    }

    /** One recipe per station, each for its own input. */
    private void addStationRecipes() {
        // Each station gets its own input, so beef has no plain furnace recipe.
        server.addRecipe(new SmokingRecipe(new NamespacedKey("test", "beef"), new ItemStack(Material.COOKED_BEEF), Material.BEEF, 0, 100));
        server.addRecipe(new FurnaceRecipe(new NamespacedKey("test", "iron"), new ItemStack(Material.IRON_INGOT), Material.RAW_IRON, 0, 200));
        server.addRecipe(new BlastingRecipe(new NamespacedKey("test", "gold"), new ItemStack(Material.GOLD_INGOT), Material.RAW_GOLD, 0, 100));
    }

    @Test
    void eachProfessionGetsItsTimedBlocks() {
        Object[][] blocks = {
                {"craft", Profession.CRAFTSMAN, Material.CRAFTING_TABLE, "Portable Workbench", 300},
                {"bench", Profession.CRAFTSMAN, Material.CRAFTING_TABLE, "Portable Workbench", 300},
                {"furnace", Profession.CRAFTSMAN, Material.FURNACE, "Portable Furnace", 300},
                {"anvil", Profession.BLACKSMITH, Material.ANVIL, "Portable Anvil", 300},
                {"blast", Profession.BLACKSMITH, Material.BLAST_FURNACE, "Portable Blast Furnace", 300},
                {"smoker", Profession.CHEF, Material.SMOKER, "Portable Smoker", 300},
                {"campfire", Profession.CHEF, Material.CAMPFIRE, "Portable Campfire", 600},
                {"brew", Profession.ALCHEMIST, Material.BREWING_STAND, "Portable Brewing Stand", 300},
                {"trap", Profession.HUNTER, Material.COBWEB, "Hunter's Trap", 180}};
        for (Object[] row : blocks) {
            ItemStack item = give((String) row[0], (Profession) row[1]);
            String name = (String) row[3];
            int seconds = (int) row[4];
            // The message shows whole minutes through integer division: 300 gives 5m, 600 gives
            // 10m, 180 gives 3m.
            assertEquals("Received " + name + " (" + seconds / 60 + "m)", last(server.getPlayer((String) row[0]).getMessages()));
            assertEquals(row[2], item.getType());
            ItemMeta meta = item.getItemMeta();
            assertEquals(Component.text(name, NamedTextColor.GOLD), meta.displayName());
            // The second lore line shows the full time in seconds, and the same seconds are stored
            // in the item's data container.
            assertEquals("Disappears in " + seconds + "s", text(meta.lore().get(1)));
            assertEquals(seconds, meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "portable_block"), PersistentDataType.INTEGER));
        }
    }

    @Test
    void wrongProfessionIsRefusedAFullInventoryDropsTheItemAndOneCooldownCoversAllTypes() {
        Player ann = join("Ann", Profession.CHEF);
        assertEquals("You must be a BLACKSMITH to use this.", run(ann, "/arcana anvil"));
        // Filling all 36 main slots with full stone stacks leaves no room, so the smoker is
        // dropped into the world.
        for (int slot = 0; slot < 36; slot++) ann.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        assertEquals("Inventory full! Item dropped.", run(ann, "/arcana smoker"));
        assertEquals(Material.SMOKER, world.getDroppedItems().getLast().getType());
        // The campfire is a different type but is still blocked by the smoker's cooldown. The
        // pattern accepts 5 or 6 seconds left, so exact rounding is not fixed by the test.
        assertTrue(run(ann, "/arcana campfire").matches("Wait [56]s\\."));
    }

    @Test
    void placedBlockCountsDownAndVanishes() {
        Block trap = place(give("trap", Profession.HUNTER), 0);
        // Placing the tagged item spawns the countdown stand as the last entity.
        ArmorStand stand = (ArmorStand) world.getEntities().getLast();
        assertFalse(stand.isVisible());
        assertTrue(stand.isMarker());
        server.tick(1);
        // The first tick sets the name to the full 180 seconds.
        assertEquals("Time: 180s [||||||||||]", text(stand.customName()));
        // After 179 more seconds one second remains and the cobweb is still in place.
        server.tick(20 * 179);
        assertEquals("Time: 1s [||||||||||]", text(stand.customName()));
        assertEquals(Material.COBWEB, trap.getType());
        // The final second turns the block to air, removes the stand and plays a step-sound
        // effect.
        server.tick(20);
        assertEquals(Material.AIR, trap.getType());
        assertFalse(stand.isValid());
        assertEquals(Effect.STEP_SOUND, world.getEffects().getLast());
    }

    @Test
    void countdownStopsWhenTheBlockIsBrokenOrGoneAndOnDisable() {
        // A furnace without the tag places no stand.
        place(new ItemStack(Material.FURNACE), 0);
        assertTrue(world.getEntities().isEmpty());
        ItemStack furnace = give("furnace", Profession.CRAFTSMAN);
        Block broken = place(furnace, 1);
        ArmorStand brokenStand = (ArmorStand) world.getEntities().getLast();
        // Breaking the block stops its countdown, though the block itself stays a furnace here.
        server.getPluginManager().callEvent(new BlockBreakEvent(broken));
        Block gone = place(furnace, 2);
        ArmorStand goneStand = (ArmorStand) world.getEntities().getLast();
        // The block is removed without any event; the countdown finds it missing on its next tick.
        gone.setType(Material.AIR);
        Block left = place(furnace, 3);
        ArmorStand leftStand = (ArmorStand) world.getEntities().getLast();
        BlockBreakEvent refusedBreak = new BlockBreakEvent(left);
        // A cancelled break is ignored, so this stand stays.
        refusedBreak.setCancelled(true);
        server.getPluginManager().callEvent(refusedBreak);
        Block water = world.getBlockAt(4, 64, 0);
        water.setType(Material.WATER);
        BlockPlaceEvent refusedPlace = new BlockPlaceEvent(water, furnace);
        // A cancelled place must spawn no stand at all.
        refusedPlace.setCancelled(true);
        server.getPluginManager().callEvent(refusedPlace);
        server.tick(1);
        assertFalse(brokenStand.isValid());
        assertFalse(goneStand.isValid());
        // After one tick only the stand of the untouched block is left.
        assertEquals(List.of(leftStand), world.getEntities());

        // Disabling removes the last stand and stops every timer. After 400 seconds the remaining
        // blocks are still furnaces and no effect has played.
        server.disablePlugins();
        assertTrue(world.getEntities().isEmpty());
        server.tick(20 * 400);
        assertEquals(Material.FURNACE, broken.getType());
        assertEquals(Material.FURNACE, left.getType());
        assertTrue(world.getEffects().isEmpty());
    }

    @Test
    void shiftClickOnTheResultCooksOneItemAtEachStation() {
        addStationRecipes();
        Object[][] stations = {
                {"furnace", Profession.CRAFTSMAN, InventoryType.FURNACE, Material.RAW_IRON, Material.IRON_INGOT},
                {"blast", Profession.BLACKSMITH, InventoryType.BLAST_FURNACE, Material.RAW_GOLD, Material.GOLD_INGOT},
                {"smoker", Profession.CHEF, InventoryType.SMOKER, Material.BEEF, Material.COOKED_BEEF}};
        for (Object[] row : stations) {
            ItemStack placed = give((String) row[0], (Profession) row[1]);
            // The view takes its title from the item's display name, which marks it as portable;
            // the plain "Furnace" title below is not handled.
            Inventory station = Bukkit.createInventory(null, (InventoryType) row[2], placed.getItemMeta().displayName());
            station.setItem(0, new ItemStack((Material) row[3], 2));
            station.setItem(1, new ItemStack(Material.COAL, 2));
            // With two inputs and two fuel, one shift-click cooks one item: one input and one fuel
            // are used up and one result appears.
            assertTrue(shiftClickResult(server.getPlayer((String) row[0]), station).isCancelled());
            assertEquals(1, station.getItem(0).getAmount());
            assertEquals(1, station.getItem(1).getAmount());
            assertEquals(new ItemStack((Material) row[4]), station.getItem(2));
        }
    }

    @Test
    void cookingUsesNothingWithoutInputRecipeFuelOrRoomAndOnlyInPortableViews() {
        addStationRecipes();
        Player ann = join("Ann", Profession.CRAFTSMAN);
        Inventory furnace = Bukkit.createInventory(null, InventoryType.FURNACE, Component.text("Portable Furnace", NamedTextColor.GOLD));
        furnace.setItem(1, new ItemStack(Material.COAL));
        // Fuel with no input cooks nothing.
        shiftClickResult(ann, furnace);
        furnace.setItem(0, new ItemStack(Material.BEEF));
        // Beef has only a smoker recipe, so the furnace leaves it in place.
        shiftClickResult(ann, furnace);
        assertEquals(new ItemStack(Material.BEEF), furnace.getItem(0));
        furnace.setItem(0, new ItemStack(Material.RAW_IRON));
        // Dirt is not fuel, so nothing cooks.
        furnace.setItem(1, new ItemStack(Material.DIRT));
        shiftClickResult(ann, furnace);
        furnace.setItem(1, new ItemStack(Material.OAK_LOG));
        // Oak log is fuel, but the result slot holds a different item, so there is no room for the
        // ingot.
        furnace.setItem(2, new ItemStack(Material.DIAMOND));
        shiftClickResult(ann, furnace);
        assertEquals(new ItemStack(Material.RAW_IRON), furnace.getItem(0));
        assertEquals(new ItemStack(Material.OAK_LOG), furnace.getItem(1));
        assertEquals(new ItemStack(Material.DIAMOND), furnace.getItem(2));
        // A full stack of 64 ingots leaves no room either, so nothing is used up.
        furnace.setItem(2, new ItemStack(Material.IRON_INGOT, 64));
        shiftClickResult(ann, furnace);
        assertEquals(new ItemStack(Material.RAW_IRON), furnace.getItem(0));
        assertEquals(new ItemStack(Material.IRON_INGOT, 64), furnace.getItem(2));

        Inventory plain = Bukkit.createInventory(null, InventoryType.FURNACE, Component.text("Furnace"));
        plain.setItem(0, new ItemStack(Material.RAW_IRON));
        plain.setItem(1, new ItemStack(Material.COAL));
        // A furnace titled without the portable name is not cancelled and cooks nothing.
        assertFalse(shiftClickResult(ann, plain).isCancelled());
        assertNull(plain.getItem(2));
    }

    @Test
    void closingAPortableViewHandsBackSlotsPastTheFirstThree() {
        Player ann = join("Ann", Profession.CHEF);
        // A 9-slot view titled as a portable smoker. On close, slot 0 stays where it is, while the
        // coal in slot 5, past the first three slots, goes to the player and lands in slot 0 of
        // their inventory.
        Inventory view = Bukkit.createInventory(null, 9, Component.text("Portable Smoker", NamedTextColor.GOLD));
        view.setItem(0, new ItemStack(Material.BEEF));
        view.setItem(5, new ItemStack(Material.COAL, 3));
        ann.openInventory(view);
        ann.closeInventory();
        assertEquals(new ItemStack(Material.BEEF), view.getItem(0));
        assertNull(view.getItem(5));
        assertEquals(new ItemStack(Material.COAL, 3), ann.getInventory().getItem(0));
    }
}
