// Stand-in for the MBedwars API type of this name: only the members that are called.
package de.marcely.bedwars.api.event.arena;

import de.marcely.bedwars.api.arena.Arena;
import de.marcely.bedwars.api.arena.Team;

import org.bukkit.event.Event;

public class ArenaBedBreakEvent extends Event {
    private final Arena arena;
    private final Team team;
    private Result result = Result.DESTROY_BED;

    public ArenaBedBreakEvent(Arena arena, Team team) {
        this.arena = arena;
        this.team = team;
    }

    public Arena getArena() { return arena; }

    public Team getTeam() { return team; }

    public Result getResult() { return result; }

    public void setResult(Result result) { this.result = result; }

    public enum Result { DESTROY_BED, CANCEL }
}
