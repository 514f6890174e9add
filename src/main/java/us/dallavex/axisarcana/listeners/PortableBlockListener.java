/*
 * Turns placed items tagged with an integer under the plugin's "portable_block" key into timed
 * blocks. On placement, an invisible marker armor stand over the block shows a countdown bar. A
 * repeating task updates the bar once per second and removes the block when time is up.
 * activeBlocks maps each block location to its stand's UUID and task id, and the place, break,
 * timer and cleanup paths all share it. removePortableBlock is the one teardown path that every
 * other path calls.
 */
package us.dallavex.axisarcana.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

import us.dallavex.axisarcana.AxisArcana;

public class PortableBlockListener implements Listener {
    /**
     * The tagged item's persistent data holds the block's lifetime in seconds under this key.
     */
    private final NamespacedKey PORTABLE_BLOCK_KEY;
    /**
     * Lookups rely on Location equality (world plus coordinates), and block.getLocation() gives
     * the same key for the same block each time.
     */
    private final Map<Location, ActivePortableBlock> activeBlocks = new HashMap<>();

    public PortableBlockListener() {
        this.PORTABLE_BLOCK_KEY = new NamespacedKey(AxisArcana.getInstance(), "portable_block");
    }

    private record ActivePortableBlock(UUID armorStandUUID, int taskId) {}

    // Runs last and only for placements that stand, so a refused one starts no countdown.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        if (item.getItemMeta() == null) return;

        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        if (!pdc.has(PORTABLE_BLOCK_KEY, PersistentDataType.INTEGER)) return;

        Integer durationSeconds = pdc.get(PORTABLE_BLOCK_KEY, PersistentDataType.INTEGER);
        if (durationSeconds == null) return;

        startPortableBlockTimer(event.getBlock(), durationSeconds);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // Breaking a tracked block early ends its timer and hologram; passing false leaves the
        // break itself to the game.
        if (activeBlocks.containsKey(event.getBlock().getLocation())) {
            removePortableBlock(event.getBlock().getLocation(), false);
        }
    }

    private void startPortableBlockTimer(Block block, int totalTimeSeconds) {
        // This puts the stand at the block's horizontal centre, 0.8 blocks up, so the name floats
        // just above the block.
        Location centerLoc = block.getLocation().add(0.5, 0.8, 0.5);

        ArmorStand armorStand = (ArmorStand) block.getWorld().spawnEntity(centerLoc, EntityType.ARMOR_STAND);
        armorStand.setVisible(false);
        armorStand.setGravity(false);
        // Being a marker gives the stand no hitbox, and being non-persistent keeps it from being
        // saved with the chunk.
        armorStand.setMarker(true);
        armorStand.setCustomNameVisible(true);
        armorStand.setPersistent(false);

        // Ticks once per second, updating the hologram until time runs out
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(AxisArcana.getInstance(), new Runnable() {
            // Each block's countdown lives in its own runnable instance.
            int timeLeft = totalTimeSeconds;

            @Override
            public void run() {
                // If the chunk is unloaded or the block is already gone, the block is torn down
                // without being touched.
                if (!block.getChunk().isLoaded() || block.getType() == Material.AIR) {
                    removePortableBlock(block.getLocation(), false);
                    return;
                }

                // With 3 seconds, runs show 3, 2 and 1, and the fourth run removes the block, one
                // run per 20 ticks. A total of 0 removes the block on the first run.
                if (timeLeft > 0) {
                    armorStand.customName(createTimerDisplay(timeLeft, totalTimeSeconds));
                    timeLeft--;
                } else {
                    removePortableBlock(block.getLocation(), true);
                }
            }
        }, 0L, 20L);

        // The first run of a timer comes on a later tick, so this entry exists before the task can
        // look it up.
        activeBlocks.put(block.getLocation(), new ActivePortableBlock(armorStand.getUniqueId(), task.getTaskId()));
    }

    private void removePortableBlock(Location loc, boolean breakBlock) {
        // remove returns null for a location that is already torn down, so repeat calls do
        // nothing.
        ActivePortableBlock data = activeBlocks.remove(loc);
        if (data != null) {
            Bukkit.getScheduler().cancelTask(data.taskId);

            // Clean up hologram
            if (loc.getWorld() != null) {
                // The stand is found by UUID; if it cannot be found, getEntity returns null and
                // nothing is removed.
                Entity entity = Bukkit.getEntity(data.armorStandUUID);
                if (entity != null) {
                    entity.remove();
                }
            }

            if (breakBlock) {
                // Only expiry passes true; the block is set to air, so nothing drops, and the
                // redstone block break effect is played.
                loc.getBlock().setType(Material.AIR);
                if (loc.getWorld() != null) {
                    loc.getWorld().playEffect(loc, Effect.STEP_SOUND, Material.REDSTONE_BLOCK);
                }
            }
        }
    }

    private Component createTimerDisplay(int current, int total) {
        int totalBars = 10;
        // Here current is always at least 1 and no more than total, so percent falls in (0, 1].
        float percent = (float) current / total;
        // Truncation gives 7 of 10 → 7 bars; 5 of 7 (0.714) → 7 bars; 1 of 12 (0.083) → 0 bars.
        int filledBars = (int) (percent * totalBars);

        Component bar = Component.text("[", NamedTextColor.GRAY);

        // Dynamic color shifting for the bar segments
        NamedTextColor color = percent > 0.5 ? NamedTextColor.GREEN :
                percent > 0.2 ? NamedTextColor.YELLOW : NamedTextColor.RED;

        for (int i = 0; i < totalBars; i++) {
            if (i < filledBars) {
                bar = bar.append(Component.text("|", color));
            } else {
                bar = bar.append(Component.text("|", NamedTextColor.DARK_GRAY));
            }
        }
        bar = bar.append(Component.text("]", NamedTextColor.GRAY));

        // Return the full hologram Component
        return Component.text("Time: ", NamedTextColor.GRAY)
                .append(Component.text(current + "s ", NamedTextColor.WHITE))
                .append(bar)
                .decoration(TextDecoration.ITALIC, false);
    }

    public void cleanupAllTimers() {
        // Create a copy of keys to avoid ConcurrentModificationException and remove each
        for (Location loc : new HashMap<>(activeBlocks).keySet()) {
            removePortableBlock(loc, false);
        }
        activeBlocks.clear();
    }
}
