// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    /**
     * Durations never count down here, while on a server effects run down each tick and expire.
     */
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final World world;
    private final Location location;

    public Player(World world, Location location) {
        this.world = world;
        this.location = location;
    }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    /**
     * Messages are only stored in the public list for inspection, not shown anywhere.
     */
    public void sendMessage(String message) { messages.add(message); }
    public PlayerInventory getInventory() { return inventory; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public World getWorld() { return world; }
    public Location getLocation() { return location; }
}
