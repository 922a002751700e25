// Stand-in for Bukkit's PotionEffect.
package org.bukkit.potion;

/**
 * No null-type check, unlike Bukkit.
 */
public record PotionEffect(PotionEffectType getType, int getDuration, int getAmplifier,
                           boolean isAmbient, boolean hasParticles, boolean hasIcon) {
}
