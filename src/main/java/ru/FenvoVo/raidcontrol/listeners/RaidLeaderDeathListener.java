/*
 * Controls Bad Omen from raid leaders. When a player kills a pillager patrol leader or any evoker,
 * the kill only sends a message if a raid near the player is ongoing or won. Otherwise the mob's
 * drops are removed and a fresh Bad Omen with the configured duration and amplifier is applied.
 * Deaths of non-raiders and kills without a player killer are ignored.
 */
package ru.FenvoVo.raidcontrol.listeners;

import org.bukkit.Raid;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Pillager;
import org.bukkit.entity.Player;
import org.bukkit.entity.Raider;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RaidLeaderDeathListener implements Listener {

    private final String activeRaidMessage;
    private final String badOmenMessage;
    private final int badOmenDuration;
    private final int badOmenLevel;

    public RaidLeaderDeathListener(String activeRaidMessage, String badOmenMessage,
                                   int badOmenDuration, int badOmenLevel) {
        this.activeRaidMessage = activeRaidMessage;
        this.badOmenMessage = badOmenMessage;
        this.badOmenDuration = badOmenDuration;
        this.badOmenLevel = badOmenLevel;
    }

    @EventHandler
    public void onRaidLeaderDeath(EntityDeathEvent e) {
        if (!(e.getEntity() instanceof Raider)) return;

        Player killer = e.getEntity().getKiller();
        if (killer == null) return;

        if (isRaidLeader(e.getEntity())) {
            if (hasActiveRaid(killer)) {
                killer.sendMessage(activeRaidMessage);
                // Returning here leaves the drops and the player's effects untouched; only the
                // message is sent.
                return;
            }

            e.getDrops().clear();
            applyBadOmen(killer);
        }
    }

    private boolean isRaidLeader(Entity entity) {
        if (entity instanceof Pillager) return ((Pillager) entity).isPatrolLeader();
        // Every evoker counts as a leader, whatever its patrol status; all other raiders do not.
        if (entity instanceof Evoker) return true;
        return false;
    }

    private boolean hasActiveRaid(Player player) {
        // The search covers 128 blocks around the player, not the dead mob, and a VICTORY status
        // counts as active alongside ONGOING.
        Raid raid = player.getWorld().locateNearestRaid(player.getLocation(), 128);
        return raid != null && (raid.getStatus() == Raid.RaidStatus.ONGOING ||
                raid.getStatus() == Raid.RaidStatus.VICTORY);
    }

    private void applyBadOmen(Player player) {
        // Removing first replaces any existing Bad Omen outright, instead of leaving
        // addPotionEffect to combine it with the old one.
        player.removePotionEffect(PotionEffectType.BAD_OMEN);
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.BAD_OMEN,
                badOmenDuration,
                badOmenLevel,
                true,  // ambient
                true,  // particles
                true   // icon
        ));
        player.sendMessage(badOmenMessage);
    }
}
