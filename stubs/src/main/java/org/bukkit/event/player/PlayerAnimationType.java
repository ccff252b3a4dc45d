// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.event.player;

public enum PlayerAnimationType {
    ARM_SWING
}
