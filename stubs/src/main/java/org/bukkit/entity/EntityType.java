// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, PLAYER, ARROW, SPECTRAL_ARROW, SNOWBALL, EGG, FIREBALL, SMALL_FIREBALL, TRIDENT
}
