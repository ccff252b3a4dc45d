// Stand-in for an MBedwars arena: a game world with a bed per team. The host starts and ends its round
// and lets players join and quit it, which fires MBedwars' events.
package standin;

import de.marcely.bedwars.api.arena.Arena;
import de.marcely.bedwars.api.arena.Team;
import de.marcely.bedwars.api.event.arena.ArenaBedBreakEvent;
import de.marcely.bedwars.api.event.arena.RoundEndEvent;
import de.marcely.bedwars.api.event.arena.RoundStartEvent;
import de.marcely.bedwars.api.event.player.PlayerJoinArenaEvent;
import de.marcely.bedwars.api.event.player.PlayerQuitArenaEvent;
import de.marcely.bedwars.tools.location.XYZD;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HostArena implements Arena {
    private final World world;
    private final Map<Team, XYZD> beds = new LinkedHashMap<>();

    public HostArena(World world) { this.world = world; }

    public void setBed(Team team, int x, int y, int z) { beds.put(team, new XYZD(x, y, z)); }

    @Override
    public World getGameWorld() { return world; }

    @Override
    public Collection<Team> getEnabledTeams() { return beds.keySet(); }

    @Override
    public XYZD getBedLocation(Team team) { return beds.get(team); }

    /** Breaks both halves of the team's bed unless a listener of ArenaBedBreakEvent cancels it. */
    @Override
    public void destroyBedNaturally(Team team, Player destroyer) {
        ArenaBedBreakEvent event = new ArenaBedBreakEvent(this, team);
        call(event);
        if (event.getResult() == ArenaBedBreakEvent.Result.CANCEL) return;
        XYZD bed = beds.get(team);
        Block foot = world.getBlockAt((int) bed.getX(), (int) bed.getY(), (int) bed.getZ());
        if (foot.getBlockData() instanceof Bed data) foot.getRelative(data.getFacing()).breakNaturally();
        foot.breakNaturally();
        Bedwars.get().getLogger().info("The bed of team " + team + " was destroyed by " + (destroyer != null ? destroyer.getName() : "nobody"));
    }

    public void join(Player player, Team team) { call(new PlayerJoinArenaEvent(player, team)); }

    public void quit(Player player) { call(new PlayerQuitArenaEvent(player)); }

    public void startRound() { call(new RoundStartEvent(this)); }

    public void endRound() { call(new RoundEndEvent(this)); }

    private static void call(Event event) { Bukkit.getServer().getPluginManager().callEvent(event); }
}
