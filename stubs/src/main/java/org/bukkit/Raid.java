// Stand-in for Bukkit's Raid.
package org.bukkit;

public record Raid(Location getLocation, RaidStatus getStatus) {
    public enum RaidStatus { ONGOING, VICTORY, LOSS, STOPPED }
}
