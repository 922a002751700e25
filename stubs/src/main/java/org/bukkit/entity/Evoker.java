// Stand-in for Bukkit's Evoker.
package org.bukkit.entity;

public class Evoker extends Raider {
}
