/*
 * Stops a milk bucket from clearing protected effects. If the drinker has at least one effect from
 * the protected set, the vanilla consume is cancelled, the milk is swapped for an empty bucket and
 * only the unprotected effects are removed by hand. With no protected effect active, the event is
 * left alone and milk works normally.
 */
package ru.FenvoVo.raidcontrol.listeners;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MilkConsumeListener implements Listener {

    private final String milkBlockMessage;
    private final Set<PotionEffectType> protectedEffects;

    public MilkConsumeListener(String milkBlockMessage, Set<PotionEffectType> protectedEffects) {
        this.milkBlockMessage = milkBlockMessage;
        this.protectedEffects = protectedEffects;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onMilkConsume(PlayerItemConsumeEvent e) {
        if (e.getItem().getType() != Material.MILK_BUCKET) return;

        Player player = e.getPlayer();
        boolean hasProtected = false;

        for (PotionEffect effect : player.getActivePotionEffects()) {
            if (protectedEffects.contains(effect.getType())) {
                hasProtected = true;
                break;
            }
        }

        if (hasProtected) {
            e.setCancelled(true);
            player.sendMessage(milkBlockMessage);
            // Cancelling also keeps the milk, so the hand that drank it gets an empty bucket, as
            // after a normal drink.
            player.getInventory().setItem(e.getHand(), new ItemStack(Material.BUCKET));
            // Iterates a copy so that removing effects does not change the collection being looped
            // over.
            for (PotionEffect effect : new ArrayList<>(player.getActivePotionEffects())) {
                if (!protectedEffects.contains(effect.getType())) {
                    player.removePotionEffect(effect.getType());
                }
            }
        }
    }
}
