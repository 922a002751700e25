// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class World {
    public final List<Raid> raids = new ArrayList<>();

    /**
     * Searches only this hand-filled raids list, not live server raids.
     */
    public Raid locateNearestRaid(Location location, int radius) {
        return raids.stream().filter(raid -> raid.getLocation().distance(location) <= radius)
                .min(Comparator.comparingDouble(raid -> raid.getLocation().distance(location))).orElse(null);
    }
}
