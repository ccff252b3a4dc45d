// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.arena;

import de.marcely.bedwars.tools.location.XYZD;

import java.util.Collection;

import org.bukkit.World;
import org.bukkit.entity.Player;

public interface Arena {
    World getGameWorld();

    Collection<Team> getEnabledTeams();

    XYZD getBedLocation(Team team);

    void destroyBedNaturally(Team team, Player destroyer);
}
