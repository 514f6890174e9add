// Part of the stand-in for the Paper server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

/** Blocks by position, live entities, and the items dropped and sounds and effects played. */
public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(List.of(chunkX, chunkZ), key -> new Chunk());
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case HORSE -> new Horse(location);
            case ARMOR_STAND -> new ArmorStand(location);
            case VILLAGER -> new Villager(location);
            case ARROW -> new Arrow(location);
            case COW, PIG, CHICKEN, SHEEP, RABBIT -> new Animals(type, location);
            default -> new LivingEntity(type, location);
        };
        entities.add(entity);
        return entity;
    }

    /**
     * In this stub dropping only records the stack and ignores the location, while Paper spawns an
     * item entity in the world and returns it.
     */
    public void dropItem(Location location, ItemStack item) { droppedItems.add(item); }
    public void dropItemNaturally(Location location, ItemStack item) { droppedItems.add(item); }
    /**
     * In this stub sounds and effects are only recorded, and their location, volume, pitch and
     * data are ignored, while Paper plays them to nearby players.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }
    public <T> void playEffect(Location location, Effect effect, T data) { effects.add(effect); }

    public List<Entity> getEntities() { return entities; }
    public List<ItemStack> getDroppedItems() { return droppedItems; }
    public List<Sound> getSounds() { return sounds; }
    public List<Effect> getEffects() { return effects; }
}
