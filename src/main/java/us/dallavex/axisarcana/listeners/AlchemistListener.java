/*
 * Gives alchemists two perks. When any alchemist is viewing a brewing stand, each brew has a 25%
 * chance to get its ingredient stack put back one tick later. When an alchemist drinks a potion,
 * the normal drink is cancelled and every effect is reapplied at one and a half times its
 * duration. Both handlers look up the profession through the plugin's profession manager on each
 * event, and the only state they hold is one Random.
 */
package us.dallavex.axisarcana.listeners;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class AlchemistListener implements Listener {
    /**
     * Shared by every brew roll; nextInt(100) < 25 is true for 25 of the 100 possible values.
     */
    private final Random random = new Random();

    @EventHandler
    public void onBrew(BrewEvent event) {
        BrewerInventory inventory = event.getContents();
        ItemStack ingredient = inventory.getIngredient();

        if (ingredient == null || ingredient.getType() == Material.AIR) return;
        // The brew has no brewer, so the perk goes to the brews an alchemist has open.
        if (inventory.getViewers().stream().noneMatch(viewer -> viewer instanceof Player player
                && AxisArcana.getInstance().getProfessionManager().getProfession(player) == Profession.ALCHEMIST)) return;

        // 25% chance to "preserve" the reagent
        if (random.nextInt(100) < 25) {
            // The copy is taken now, while the stand still holds the full stack that this brew
            // will use up.
            ItemStack clone = ingredient.clone();
            if (clone.getAmount() > 0) {
                // A one-tick delay lets the restore land after the stand has taken the reagent for
                // this brew.
                AxisArcana.getInstance().getServer().getScheduler().runTaskLater(AxisArcana.getInstance(), () -> {
                    // The stack is put back as it was before the brew, so a stack of 5 shows 5
                    // again rather than 4.
                    inventory.setIngredient(clone);

                    // Feedback sound
                    if (inventory.getLocation() != null) {
                        // Pitch 2.0 is the highest pitch, so the chime sounds as bright as it can.
                        inventory.getLocation().getWorld().playSound(
                                inventory.getLocation(),
                                Sound.BLOCK_AMETHYST_BLOCK_CHIME,
                                1.0f, 2.0f // Volume, Pitch
                        );
                    }
                }, 1L);
            }
        }
    }

    @EventHandler
    public void onDrink(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        Profession prof = AxisArcana.getInstance().getProfessionManager().getProfession(player);

        if (prof != Profession.ALCHEMIST) return;
        ItemStack item = event.getItem();

        // Only the drinkable POTION material qualifies, and it must carry potion meta so its
        // effects can be read.
        if (item.getType() != Material.POTION || !(item.getItemMeta() instanceof PotionMeta meta)) return;

        // Cancelling stops the game from applying the effects and using up the item, so this
        // method does both itself below.
        event.setCancelled(true);

        // Apply effects
        if (meta.getBasePotionType() != null) {
            // The effects of the base potion type are boosted one by one, the same way as the
            // custom effects below.
            for (PotionEffect effect : meta.getBasePotionType().getPotionEffects()) {
                applyBoostedEffect(player, effect);
            }
        }
        if (meta.hasCustomEffects()) {
            for (PotionEffect effect : meta.getCustomEffects()) {
                applyBoostedEffect(player, effect);
            }
        }

        // Handle bottle consumption
        if (player.getGameMode() != GameMode.CREATIVE) {
            // The cancelled event leaves the potion in the hand that drank it, so one is taken out
            // by hand here.
            ItemStack handItem = player.getInventory().getItem(event.getHand());
            if (handItem != null) {
                // With a stack of 3 potions, the stack drops to 2 and a bottle goes elsewhere in
                // the inventory; a single potion is swapped in place for the bottle.
                if (handItem.getAmount() > 1) {
                    handItem.setAmount(handItem.getAmount() - 1);
                    player.getInventory().addItem(new ItemStack(Material.GLASS_BOTTLE));
                } else {
                    player.getInventory().setItem(event.getHand(), new ItemStack(Material.GLASS_BOTTLE));
                }
            }
        }

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_GENERIC_DRINK, 1f, 1f);
        player.sendActionBar(Component.text("Alchemical Potency: +50% Duration", NamedTextColor.LIGHT_PURPLE));
    }

    private void applyBoostedEffect(Player player, PotionEffect original) {
        // The cast truncates toward zero, so 3600 ticks becomes 5400 and 45 ticks becomes 67.
        int newDuration = (int) (original.getDuration() * 1.50);

        // To ensure the 1.5x duration actually overwrites existing effects,
        // we remove the old one first.
        if (player.hasPotionEffect(original.getType())) {
            player.removePotionEffect(original.getType());
        }

        // Only the duration changes; the type, amplifier, ambient, particle and icon flags are
        // copied from the original.
        PotionEffect boosted = new PotionEffect(
                original.getType(),
                newDuration,
                original.getAmplifier(),
                original.isAmbient(),
                original.hasParticles(),
                original.hasIcon()
        );

        player.addPotionEffect(boosted);
    }
}
