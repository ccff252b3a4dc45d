// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerQuitArenaEvent extends PlayerEvent {
    public PlayerQuitArenaEvent(Player player) { super(player); }
}
