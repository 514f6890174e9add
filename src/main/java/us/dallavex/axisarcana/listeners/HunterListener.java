package us.dallavex.axisarcana.listeners;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class HunterListener implements Listener {
    private final Random random = new Random();

    // Speed when holding Bow or Crossbow
    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        if (AxisArcana.getInstance().getProfessionManager().getProfession(player) != Profession.HUNTER) return;

        // The event fires before the held slot changes, so the new item is read from the new slot
        // index and not from the main hand.
        ItemStack newItem = player.getInventory().getItem(event.getNewSlot());

        // Any Speed effect is removed on every slot change, including Speed from other sources, so
        // moving off a bow ends the bonus.
        if (player.hasPotionEffect(PotionEffectType.SPEED)) {
            player.removePotionEffect(PotionEffectType.SPEED);
        }

        if (newItem != null && (newItem.getType() == Material.BOW || newItem.getType() == Material.CROSSBOW)) {
            // With an Integer.MAX_VALUE duration, the effect lasts until the next slot change
            // removes it; it shows an icon but no particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, false, false, true));
        }
    }

    // Glowing Arrows (Tracking)
    @EventHandler
    public void onArrowHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Arrow arrow)) return;
        if (!(arrow.getShooter() instanceof Player shooter)) return;

        Profession prof = AxisArcana.getInstance().getProfessionManager().getProfession(shooter);
        // Any living target qualifies, players included, as long as the arrow's shooter is a
        // hunter.
        if (prof == Profession.HUNTER && event.getEntity() instanceof LivingEntity target) {
            target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 100, 0)); // 5 seconds
            shooter.sendActionBar(Component.text("Target Tracked!", NamedTextColor.DARK_GREEN));
        }
    }

    // Hunter's Bounty (Strict Filter)
    @EventHandler
    public void onEntityKill(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();
        if (killer == null) return;

        Profession prof = AxisArcana.getInstance().getProfessionManager().getProfession(killer);
        if (prof != Profession.HUNTER) return;

        // Strict Check (No Villagers/Players/Illagers)
        switch (entity.getType()) {
            case COW, PIG, CHICKEN, SHEEP, RABBIT -> {
                // nextInt(100) < 35 is true for 35 of the 100 values, giving the 35% chance.
                if (random.nextInt(100) < 35) {
                    // Copies are spawned beside the original drops, which stay in the list, so a
                    // sheep that drops 1 wool and 2 mutton yields 2 and 4.
                    event.getDrops().forEach(item -> {
                        if (item.getType() != Material.AIR) {
                            entity.getWorld().dropItemNaturally(entity.getLocation(), item.clone());
                        }
                    });
                    killer.sendActionBar(Component.text("Hunter's Bounty!", NamedTextColor.GOLD));
                }
            }
            default -> { /* Safety: Do nothing if the entity isn't a Huntable Animal */ }
        }
    }
}
