// Stand-in for Bukkit's Raider.
package org.bukkit.entity;

public class Raider extends Entity {
}
