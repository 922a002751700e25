/*
 * Keeps configured potion effects across death. On death, each active effect whose type is in the
 * protected set is written as a text entry to the player's persistent data. On respawn, a delayed
 * task reads the list back, deletes it and reapplies each effect. The two handlers share only that
 * one persistent key, so the stored string format must match between them.
 */
package ru.FenvoVo.raidcontrol.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class DeathListener implements Listener {

    private final JavaPlugin plugin;
    private final String effectSaveKey;
    private final Set<PotionEffectType> protectedEffects;
    private final boolean preventEffectRemoval;

    public DeathListener(JavaPlugin plugin, Set<PotionEffectType> protectedEffects, boolean preventEffectRemoval) {
        this.plugin = plugin;
        this.effectSaveKey = "saved-effects";
        this.protectedEffects = protectedEffects;
        this.preventEffectRemoval = preventEffectRemoval;
    }

    /**
     * HIGHEST priority means this runs after lower-priority listeners have handled the death, so
     * it sees the effects they leave.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent e) {
        if (!preventEffectRemoval) return;

        Player player = e.getEntity();
        PersistentDataContainer data = player.getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(plugin, effectSaveKey);

        // The list is written even when empty, which replaces any list saved earlier for this
        // player.
        List<String> effects = new ArrayList<>();
        for (PotionEffect effect : player.getActivePotionEffects()) {
            if (protectedEffects.contains(effect.getType())) {
                // Fields are type, duration, amplifier, ambient, particles and icon, joined by
                // colons. For example, an effect with 600 ticks left at amplifier 1, not ambient,
                // with particles and icon, becomes NAME:600:1:false:true:true. The respawn parser
                // reads fields 0 to 5 by position.
                String effectString = effect.getType().getName() + ":" +
                        effect.getDuration() + ":" +
                        effect.getAmplifier() + ":" +
                        effect.isAmbient() + ":" +
                        effect.hasParticles() + ":" +
                        effect.hasIcon();
                effects.add(effectString);
            }
        }

        data.set(key, PersistentDataType.LIST.strings(), effects);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        PersistentDataContainer data = player.getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(plugin, effectSaveKey);

        // Delayed by 20 ticks, one second at normal server speed, so the effects go onto the
        // respawned player rather than being added inside the respawn event.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (data.has(key, PersistentDataType.LIST.strings())) {
                    List<String> effects = data.get(key, PersistentDataType.LIST.strings());
                    // The key is removed before reapplying, so saved effects are restored once per
                    // death, not on every later respawn.
                    data.remove(key);

                    for (String effectString : effects) {
                        String[] parts = effectString.split(":");
                        PotionEffectType type = PotionEffectType.getByName(parts[0]);
                        if (type == null) continue;

                        player.addPotionEffect(new PotionEffect(
                                type,
                                Integer.parseInt(parts[1]), // duration
                                Integer.parseInt(parts[2]), // amplifier
                                Boolean.parseBoolean(parts[3]), // ambient
                                Boolean.parseBoolean(parts[4]), // particles
                                Boolean.parseBoolean(parts[5])  // icon
                        ));
                    }
                }
            }
        }.runTaskLater(plugin, 20L);
    }
}
