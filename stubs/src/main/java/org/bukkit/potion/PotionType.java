// Part of the stand-in for the Paper server API.
package org.bukkit.potion;

import java.util.List;

/** A base potion and the effect it gives, with its duration in ticks. */
public enum PotionType {
    SWIFTNESS(PotionEffectType.SPEED, 3600);

    private final PotionEffectType effect;
    private final int duration;

    PotionType(PotionEffectType effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public List<PotionEffect> getPotionEffects() { return List.of(new PotionEffect(effect, duration, 0)); }
}
