// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api;

import de.marcely.bedwars.api.arena.Arena;

import java.util.Collection;

import org.bukkit.Location;

public interface GameAPI {
    Collection<Arena> getArenaByLocation(Location location);
}
