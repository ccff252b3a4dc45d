// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.event.player;

import de.marcely.bedwars.api.arena.Team;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerJoinArenaEvent extends PlayerEvent {
    private final Team team;

    public PlayerJoinArenaEvent(Player player, Team team) {
        super(player);
        this.team = team;
    }

    public Team getTeam() { return team; }
}
