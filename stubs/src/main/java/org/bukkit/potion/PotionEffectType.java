// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

import java.util.Arrays;

public enum PotionEffectType {
    /**
     * Only these two types exist here, so any other effect name gives null from getByName, unlike
     * on a real server.
     */
    SPEED, BAD_OMEN;

    public static PotionEffectType getByName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public String getName() { return name(); }
}
