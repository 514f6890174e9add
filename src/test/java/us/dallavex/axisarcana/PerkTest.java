/*
 * Tests each profession's perks by dispatching commands, firing events through the plugin manager
 * and advancing server ticks. Covered are the trader horse and villager discount, the blacksmith
 * anvil merge and cost, the enchanter's offer, chef drops, hunter bounty, speed and glow, and
 * alchemist brewing and potions. Perks that run on chance are repeated in loops and only bounded
 * strictly between zero and the number of tries, so a result is neither never nor always. Most
 * checks also repeat the action with another profession, or with no killer or item, to show the
 * perk stays inactive.
 */
package us.dallavex.axisarcana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

class PerkTest extends HostTest {

    /**
     * Returns the same event, so a test can read what the listeners changed on it.
     */
    private <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * Spawns every entity at the same fixed point and casts it to LivingEntity; callers pass only
     * living types.
     */
    private LivingEntity spawn(EntityType type) {
        return (LivingEntity) world.spawnEntity(new Location(world, 3, 64, 3), type);
    }

    @Test
    void traderHorseCarriesThePlayerForSixtySeconds() {
        Player ann = join("Ann", Profession.TRADER);
        server.dispatchCommand(ann, "/arcana horse");
        // The horse is the last entity in the world, right after the command.
        Horse horse = (Horse) world.getEntities().getLast();
        assertTrue(horse.isTamed());
        assertSame(ann, horse.getOwner());
        assertEquals(new ItemStack(Material.SADDLE), horse.getInventory().getSaddle());
        assertEquals(Horse.Color.BROWN, horse.getColor());
        assertEquals(Horse.Style.NONE, horse.getStyle());
        assertEquals("Ann's Steed", text(horse.customName()));
        assertTrue(horse.isCustomNameVisible());
        // The horse's base movement speed is set to 0.3.
        assertEquals(0.3, horse.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertEquals(List.of(ann), horse.getPassengers());
        // Not persistent, so the horse is not saved with the world.
        assertFalse(horse.isPersistent());
        // At 20 ticks a second, 1200 ticks is sixty seconds: the horse is still valid after 1199
        // ticks and gone after the next one.
        server.tick(1199);
        assertTrue(horse.isValid());
        server.tick(1);
        assertFalse(horse.isValid());
        assertEquals("Your steed has departed.", last(ann.getMessages()));

        server.dispatchCommand(ann, "/arcana horse");
        // Removes the second horse early. When its timer runs out 1200 ticks later, the last
        // message is still the arrival one, so no departure message is sent for a horse already
        // gone.
        world.getEntities().getLast().remove();
        server.tick(1200);
        assertTrue(last(ann.getMessages()).startsWith("Your steed has arrived!"));
    }

    /**
     * Builds a trade for one diamond that costs price emeralds as its first ingredient.
     */
    private static MerchantRecipe trade(int price) {
        MerchantRecipe recipe = new MerchantRecipe(new ItemStack(Material.DIAMOND));
        recipe.addIngredient(new ItemStack(Material.EMERALD, price));
        return recipe;
    }

    /**
     * Lists each recipe's special price in recipe order.
     */
    private List<Integer> specialPrices(Villager villager) {
        return villager.getRecipes().stream().map(MerchantRecipe::getSpecialPrice).toList();
    }

    @Test
    void traderPaysHalfTheFirstIngredientAndIsToldOnce() {
        Villager villager = (Villager) spawn(EntityType.VILLAGER);
        villager.setRecipes(List.of(trade(64), trade(3), trade(1)));
        Player ann = join("Ann", Profession.TRADER);
        ann.openInventory(villager.getInventory());
        // The cost of each first ingredient is halved with integer division but kept at least 1,
        // and the difference is stored as a negative special price. 64 becomes 32 (-32), 3 becomes
        // 1 (-2), and 1 stays 1 (0).
        assertEquals(List.of(-32, -2, 0), specialPrices(villager));
        assertEquals("Trader discount active!", last(ann.getMessages()));
        ann.openInventory(villager.getInventory());
        // Opening the same villager again sends no second notice; Ann still has exactly one
        // message.
        assertEquals(1, ann.getMessages().size());
    }

    @Test
    void discountLeavesOtherProfessionsAndOtherViewsAlone() {
        Villager villager = (Villager) spawn(EntityType.VILLAGER);
        villager.setRecipes(List.of(trade(64)));
        Player bob = join("Bob", Profession.CHEF);
        bob.openInventory(villager.getInventory());
        assertEquals(List.of(0), specialPrices(villager));
        Player ann = join("Ann", Profession.TRADER);
        // A plain 27-slot inventory held by the villager is not a trading view, so no discount is
        // set and no message is sent.
        ann.openInventory(Bukkit.createInventory(villager, 27));
        assertEquals(List.of(0), specialPrices(villager));
        assertTrue(ann.getMessages().isEmpty());
    }

    /**
     * Enchanted books get the two enchantments as stored enchantments, which is what an anvil
     * reads from a book; other items get ordinary enchantments. The true flag lifts level limits.
     */
    private static ItemStack enchanted(Material material, int sharpness, int unbreaking) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof EnchantmentStorageMeta book) {
            book.addStoredEnchant(Enchantment.SHARPNESS, sharpness, true);
            book.addStoredEnchant(Enchantment.UNBREAKING, unbreaking, true);
        } else {
            meta.addEnchant(Enchantment.SHARPNESS, sharpness, true);
            meta.addEnchant(Enchantment.UNBREAKING, unbreaking, true);
        }
        item.setItemMeta(meta);
        return item;
    }

    /** Opens an anvil with a vanilla repair cost of 9 and fires PrepareAnvilEvent. */
    private AnvilView prepareAnvil(Player player, ItemStack first, ItemStack second) {
        // The anvil inventory has no holder and a fixed title.
        Inventory anvil = Bukkit.createInventory(null, InventoryType.ANVIL, Component.text("Repair & Name"));
        anvil.setItem(0, first);
        anvil.setItem(1, second);
        AnvilView view = (AnvilView) player.openInventory(anvil);
        // Setting the cost to 9 before the event lets the tests watch how the listener changes it.
        view.setRepairCost(9);
        fire(new PrepareAnvilEvent(view));
        return view;
    }

    @Test
    void blacksmithAnvilMergesEnchantmentsAndHalvesTheCost() {
        Player ann = join("Ann", Profession.BLACKSMITH);
        AnvilView view = prepareAnvil(ann, enchanted(Material.DIAMOND_SWORD, 5, 2), enchanted(Material.ENCHANTED_BOOK, 5, 2));
        // Equal levels follow the usual anvil rule and rise by one up to the maximum. Sharpness 5
        // and 5 stays 5 because 5 is its highest level, and unbreaking 2 and 2 becomes 3.
        assertEquals(Map.of(Enchantment.SHARPNESS, 5, Enchantment.UNBREAKING, 3), view.getTopInventory().getItem(2).getEnchantments());
        // The cost is unchanged right after the event and only drops on the next tick. It is
        // halved with integer division, so 9 becomes 4.
        assertEquals(9, view.getRepairCost());
        server.tick(1);
        assertEquals(4, view.getRepairCost());

        view = prepareAnvil(ann, enchanted(Material.DIAMOND_SWORD, 1, 3), enchanted(Material.DIAMOND_SWORD, 4, 1));
        // With different levels the higher one wins: sharpness 1 against 4 gives 4, and unbreaking
        // 3 against 1 gives 3.
        assertEquals(Map.of(Enchantment.SHARPNESS, 4, Enchantment.UNBREAKING, 3), view.getTopInventory().getItem(2).getEnchantments());
    }

    @Test
    void anvilKeepsTheVanillaRepairAndBookStorageAndLeavesOutUnfitEnchantments() {
        Player ann = join("Ann", Profession.BLACKSMITH);
        AnvilView view = prepareAnvil(ann, enchanted(Material.DIAMOND_SWORD, 1, 3), enchanted(Material.DIAMOND_SWORD, 4, 1));
        ItemStack vanilla = enchanted(Material.DIAMOND_SWORD, 4, 3);
        ItemMeta renamed = vanilla.getItemMeta();
        renamed.displayName(Component.text("Blade"));
        vanilla.setItemMeta(renamed);
        // Puts a renamed result with the same enchantments the merge would produce into the result
        // slot. Firing again must leave it untouched, keeping the name.
        view.getTopInventory().setItem(2, vanilla.clone());
        fire(new PrepareAnvilEvent(view));
        assertEquals(vanilla, view.getTopInventory().getItem(2));

        ItemStack merged = prepareAnvil(ann, enchanted(Material.ENCHANTED_BOOK, 2, 1), enchanted(Material.ENCHANTED_BOOK, 2, 3)).getTopInventory().getItem(2);
        // Two books merge into a book: sharpness 2 and 2 becomes 3, unbreaking 1 against 3 gives
        // 3. The result stores the enchantments, so ordinary enchantments stay empty.
        assertEquals(Map.of(Enchantment.SHARPNESS, 3, Enchantment.UNBREAKING, 3), ((EnchantmentStorageMeta) merged.getItemMeta()).getStoredEnchants());
        assertEquals(Map.of(), merged.getEnchantments());

        ItemStack smite = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta stored = (EnchantmentStorageMeta) smite.getItemMeta();
        stored.addStoredEnchant(Enchantment.SMITE, 5, true);
        smite.setItemMeta(stored);
        // Smite conflicts with the sword's sharpness and is left out, so the result equals the
        // sword as it was, with sharpness 2 and unbreaking 1.
        assertEquals(enchanted(Material.DIAMOND_SWORD, 2, 1), prepareAnvil(ann, enchanted(Material.DIAMOND_SWORD, 2, 1), smite).getTopInventory().getItem(2));
        // The merged book carries sharpness 3 and unbreaking 3, but sharpness cannot go on a bow,
        // so only unbreaking 3 is carried over.
        assertEquals(Map.of(Enchantment.UNBREAKING, 3), prepareAnvil(ann, new ItemStack(Material.BOW), merged).getTopInventory().getItem(2).getEnchantments());
    }

    @Test
    void anvilIsLeftAloneForOtherProfessionsAndAnEmptySlot() {
        AnvilView chef = prepareAnvil(join("Bob", Profession.CHEF), enchanted(Material.DIAMOND_SWORD, 2, 2), enchanted(Material.ENCHANTED_BOOK, 2, 2));
        AnvilView empty = prepareAnvil(join("Ann", Profession.BLACKSMITH), enchanted(Material.DIAMOND_SWORD, 2, 2), null);
        // Even after a tick, the chef's anvil and the anvil with an empty second slot keep no
        // result and the original cost of 9.
        server.tick(1);
        for (AnvilView view : List.of(chef, empty)) {
            assertNull(view.getTopInventory().getItem(2));
            assertEquals(9, view.getRepairCost());
        }
    }

    @Test
    void enchanterGetsSharpnessFiveAtThirtyLevelsOnly() {
        Player ann = join("Ann", Profession.ENCHANTER);
        // Sharpness 2 is raised to 5 only at 30 or more levels. At 29 levels, or for a chef, the
        // offer stays at 2.
        assertEquals(5, sharpnessOffered(ann, 30));
        assertEquals(2, sharpnessOffered(ann, 29));
        assertEquals(2, sharpnessOffered(join("Bob", Profession.CHEF), 30));
    }

    private int sharpnessOffered(Player player, int levels) {
        // The offer is copied into a HashMap because the listener changes the map in place, which
        // the unmodifiable Map.of result would refuse.
        Map<Enchantment, Integer> offer = new HashMap<>(Map.of(Enchantment.SHARPNESS, 2));
        fire(new EnchantItemEvent(player, levels, offer));
        return offer.get(Enchantment.SHARPNESS);
    }

    /**
     * Kills a fresh victim with the given killer, who may be null. The drops are two beef, one
     * leather and one stone, in a mutable list so listeners can change them. Returns the drops as
     * they are after the listeners ran.
     */
    private List<ItemStack> kill(EntityType type, Player killer) {
        LivingEntity victim = spawn(type);
        victim.setKiller(killer);
        return fire(new EntityDeathEvent(victim, new ArrayList<>(List.of(new ItemStack(Material.BEEF, 2),
                new ItemStack(Material.LEATHER), new ItemStack(Material.STONE))))).getDrops();
    }

    @Test
    void chefDoublesMeatAndLeatherFromAnimalsOnly() {
        Player ann = join("Ann", Profession.CHEF);
        List<ItemStack> vanilla = List.of(new ItemStack(Material.BEEF, 2), new ItemStack(Material.LEATHER), new ItemStack(Material.STONE));
        // A chef killing a cow doubles each meat and leather stack (beef 2 to 4, leather 1 to 2)
        // and leaves the stone alone.
        assertEquals(List.of(new ItemStack(Material.BEEF, 4), new ItemStack(Material.LEATHER, 2), new ItemStack(Material.STONE)), kill(EntityType.COW, ann));
        assertEquals(vanilla, kill(EntityType.ZOMBIE, ann));
        assertEquals(vanilla, kill(EntityType.COW, null));
        assertEquals(vanilla, kill(EntityType.COW, join("Bob", Profession.ENCHANTER)));
    }

    @Test
    void hunterBountySometimesDropsEveryDropAgain() {
        Player ann = join("Ann", Profession.HUNTER);
        // A hundred kills; the bounds below allow any count that shows the bounty is neither never
        // nor always triggered.
        for (int i = 0; i < 100; i++) kill(EntityType.PIG, ann);
        int bounties = ann.getActionBars().size();
        assertTrue(bounties > 0 && bounties < 100, "bounties: " + bounties);
        assertEquals("Hunter's Bounty!", last(ann.getActionBars()));
        // Each bounty shows one action bar and drops every drop again into the world. With three
        // drops per kill, the dropped-item count is three times the bounty count.
        assertEquals(3 * bounties, world.getDroppedItems().size());
        // Drops are repeated in their original order, so two beef come first.
        assertEquals(new ItemStack(Material.BEEF, 2), world.getDroppedItems().getFirst());
    }

    @Test
    void noBountyForOtherAnimalsMissingKillersOrOtherProfessions() {
        Player ann = join("Ann", Profession.HUNTER);
        Player bob = join("Bob", Profession.ALCHEMIST);
        // Thirty rounds of kills by the wrong animal, with no killer, and by a non-hunter, none of
        // which may drop anything extra.
        for (int i = 0; i < 30; i++) {
            kill(EntityType.HORSE, ann);
            kill(EntityType.COW, null);
            kill(EntityType.COW, bob);
        }
        assertTrue(world.getDroppedItems().isEmpty());
    }

    @Test
    void brewingSometimesPutsTheIngredientBackWithAChime() {
        BrewerInventory stand = (BrewerInventory) Bukkit.createInventory(null, InventoryType.BREWING, Component.text("Brewing Stand"));
        // The stand is given a place in the world before the alchemist opens it.
        stand.setLocation(new Location(world, 1, 64, 1));
        Player ann = join("Ann", Profession.ALCHEMIST);
        ann.openInventory(stand);
        int kept = 0;
        for (int i = 0; i < 200; i++) {
            stand.setIngredient(new ItemStack(Material.NETHER_WART, 3));
            fire(new BrewEvent(stand));
            // Lowers the ingredient to 2 after the event, as if one wart had been used. It is only
            // back at 3 after the following tick, so the return happens on a later tick than the
            // brew itself.
            stand.getIngredient().setAmount(2);
            server.tick(1);
            if (stand.getIngredient().getAmount() == 3) kept++;
        }
        assertTrue(kept > 0 && kept < 200, "kept: " + kept);
        // Every returned ingredient plays exactly one amethyst chime, so the chime count equals
        // the returned count.
        assertEquals(kept, world.getSounds().stream().filter(Sound.BLOCK_AMETHYST_BLOCK_CHIME::equals).count());

        ann.closeInventory();
        // With the alchemist gone and a chef viewing the stand, no ingredient is ever returned.
        join("Bob", Profession.CHEF).openInventory(stand);
        for (int i = 0; i < 30; i++) {
            stand.setIngredient(new ItemStack(Material.NETHER_WART, 3));
            fire(new BrewEvent(stand));
            stand.getIngredient().setAmount(2);
            server.tick(1);
            assertEquals(2, stand.getIngredient().getAmount());
        }
        // With no ingredient, thirty brews followed by a tick must leave the slot empty.
        stand.setIngredient(null);
        for (int i = 0; i < 30; i++) fire(new BrewEvent(stand));
        server.tick(1);
        assertNull(stand.getIngredient());
    }

    /**
     * A Swiftness potion that also carries a custom night vision effect of 200 ticks at amplifier
     * 1.
     */
    private static ItemStack potion(int amount) {
        ItemStack potion = new ItemStack(Material.POTION, amount);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.setBasePotionType(PotionType.SWIFTNESS);
        meta.addCustomEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 200, 1), true);
        potion.setItemMeta(meta);
        return potion;
    }

    private PlayerItemConsumeEvent drink(Player player, ItemStack item, EquipmentSlot hand) {
        player.getInventory().setItem(hand, item);
        // Puts the item in the chosen hand and fires the event with a copy, so changes to the hand
        // slot and to the event item stay separate.
        return fire(new PlayerItemConsumeEvent(player, item.clone(), hand));
    }

    @Test
    void alchemistPotionsLastLongerAndLeaveABottle() {
        Player ann = join("Ann", Profession.ALCHEMIST);
        // The drink is cancelled and the listener applies the effects itself, with each duration
        // multiplied by 1.5.
        assertTrue(drink(ann, potion(2), EquipmentSlot.HAND).isCancelled());
        // Swiftness normally lasts 3600 ticks, so 3600 times 1.5 gives 5400; the night vision
        // below goes from 200 to 300 ticks.
        assertEquals(5400, ann.getPotionEffect(PotionEffectType.SPEED).getDuration());
        assertEquals(new PotionEffect(PotionEffectType.NIGHT_VISION, 300, 1), ann.getPotionEffect(PotionEffectType.NIGHT_VISION));
        // A stack of two drops to one in the held slot, and the empty bottle goes into the next
        // free slot.
        assertEquals(potion(1), ann.getInventory().getItem(0));
        assertEquals(new ItemStack(Material.GLASS_BOTTLE), ann.getInventory().getItem(1));
        assertEquals("Alchemical Potency: +50% Duration", last(ann.getActionBars()));

        // When a single off-hand potion is drunk, the off hand is left holding the bottle.
        drink(ann, potion(1), EquipmentSlot.OFF_HAND);
        assertEquals(new ItemStack(Material.GLASS_BOTTLE), ann.getInventory().getItem(EquipmentSlot.OFF_HAND));
    }

    @Test
    void potionsStayInCreativeAndOthersDrinkAsUsual() {
        Player ann = join("Ann", Profession.ALCHEMIST);
        ann.setGameMode(GameMode.CREATIVE);
        // In creative mode the drink is still cancelled, but the potion is not used up.
        assertTrue(drink(ann, potion(1), EquipmentSlot.HAND).isCancelled());
        assertEquals(potion(1), ann.getInventory().getItem(0));
        // Only potions are taken over; other items are eaten as usual.
        assertFalse(drink(ann, new ItemStack(Material.BEEF), EquipmentSlot.HAND).isCancelled());
        Player bob = join("Bob", Profession.HUNTER);
        // A non-alchemist's drink is not cancelled. Firing the event alone applies no effect, so
        // no speed appears.
        assertFalse(drink(bob, potion(1), EquipmentSlot.HAND).isCancelled());
        assertFalse(bob.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void hunterIsFastWhileHoldingABow() {
        Player ann = join("Ann", Profession.HUNTER);
        Player bob = join("Bob", Profession.CHEF);
        for (Player player : List.of(ann, bob)) player.getInventory().setItem(3, new ItemStack(Material.BOW));
        // Moving to the slot with the bow gives only the hunter speed, and moving to the empty
        // slot 4 takes it away.
        fire(new PlayerItemHeldEvent(ann, 3));
        fire(new PlayerItemHeldEvent(bob, 3));
        assertTrue(ann.hasPotionEffect(PotionEffectType.SPEED));
        assertFalse(bob.hasPotionEffect(PotionEffectType.SPEED));
        fire(new PlayerItemHeldEvent(ann, 4));
        assertFalse(ann.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void onlyAHuntersArrowMakesItsTargetGlow() {
        Player ann = join("Ann", Profession.HUNTER);
        // The same arrow hit is tried with three shooters: the hunter, a chef and a zombie.
        for (LivingEntity shooter : List.of(ann, join("Bob", Profession.CHEF), spawn(EntityType.ZOMBIE))) {
            Arrow arrow = (Arrow) world.spawnEntity(shooter.getLocation(), EntityType.ARROW);
            arrow.setShooter(shooter);
            LivingEntity target = spawn(EntityType.PIG);
            fire(new EntityDamageByEntityEvent(arrow, target));
            // Only the hunter's arrow gives the target glowing for 100 ticks at amplifier 0; the
            // others leave no glowing.
            assertEquals(shooter == ann ? new PotionEffect(PotionEffectType.GLOWING, 100, 0) : null,
                    target.getPotionEffect(PotionEffectType.GLOWING));
        }
        // Exactly one action bar is shown, for the hunter's hit.
        assertEquals(List.of("Target Tracked!"), ann.getActionBars().stream().map(HostTest::text).toList());
    }
}
