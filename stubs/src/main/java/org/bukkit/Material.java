// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material { MILK_BUCKET, BUCKET, POTION, TOTEM_OF_UNDYING }
