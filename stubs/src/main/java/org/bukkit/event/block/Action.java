// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK
}
