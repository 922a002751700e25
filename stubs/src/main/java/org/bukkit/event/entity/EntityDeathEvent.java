// Stand-in for Bukkit's EntityDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, not an Event: no handlers or dropped experience.
 */
public class EntityDeathEvent {
    private final Entity entity;
    private final List<ItemStack> drops;

    public EntityDeathEvent(Entity entity, List<ItemStack> drops) {
        this.entity = entity;
        this.drops = drops;
    }

    public Entity getEntity() { return entity; }
    public List<ItemStack> getDrops() { return drops; }
}
