// Stand-in for Bukkit's Pillager.
package org.bukkit.entity;

public class Pillager extends Raider {
    private final boolean patrolLeader;

    public Pillager(boolean patrolLeader) { this.patrolLeader = patrolLeader; }
    /**
     * Bukkit declares isPatrolLeader on Raider, so every raider has it; here only Pillager does.
     */
    public boolean isPatrolLeader() { return patrolLeader; }
}
