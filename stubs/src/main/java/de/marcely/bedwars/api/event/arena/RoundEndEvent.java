// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.event.arena;

import de.marcely.bedwars.api.arena.Arena;

import org.bukkit.event.Event;

public class RoundEndEvent extends Event {
    private final Arena arena;

    public RoundEndEvent(Arena arena) { this.arena = arena; }

    public Arena getArena() { return arena; }
}
