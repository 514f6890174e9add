// Part of the stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/** A potion's meta: its base potion type and custom effects. */
public class PotionMeta extends ItemMeta {
    private PotionType basePotionType;
    private List<PotionEffect> customEffects = new ArrayList<>();

    public PotionType getBasePotionType() { return basePotionType; }
    public void setBasePotionType(PotionType type) { basePotionType = type; }
    public boolean hasCustomEffects() { return !customEffects.isEmpty(); }
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(customEffects); }

    /**
     * A replaced effect moves to the end of the list here, while CraftBukkit keeps it at its old
     * position and rejects null effects.
     */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        boolean present = customEffects.stream().anyMatch(e -> e.getType() == effect.getType());
        if (present && !overwrite) return false;
        customEffects.removeIf(e -> e.getType() == effect.getType());
        return customEffects.add(effect);
    }

    @Override
    protected List<Object> state() {
        List<Object> state = new ArrayList<>(super.state());
        state.add(basePotionType);
        state.add(customEffects);
        return state;
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }
}
