// Stand-in for Bukkit's LivingEntity.
package org.bukkit.entity;

public class Entity {
    /**
     * Set only by setKiller; no combat tracking.
     */
    private Player killer;

    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
}
