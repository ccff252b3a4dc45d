// Stand-in for the MBedwars plugin: it answers BedwarsAPI, holds the arenas and lets its add-ons go on
// once the host makes it ready.
package standin;

import de.marcely.bedwars.api.GameAPI;
import de.marcely.bedwars.api.arena.Arena;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class Bedwars extends JavaPlugin implements GameAPI {
    public int apiVersion = 206;
    public final List<Arena> arenas = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean ready;

    public static Bedwars get() { return ((Host) Bukkit.getServer()).bedwars; }

    public void onReady(Runnable callback) {
        if (ready) callback.run(); else waiting.add(callback);
    }

    public void setReady() {
        ready = true;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    public HostArena addArena(World world) {
        HostArena arena = new HostArena(world);
        arenas.add(arena);
        return arena;
    }

    /** Every arena played in the location's world. */
    @Override
    public Collection<Arena> getArenaByLocation(Location location) {
        return arenas.stream().filter(arena -> arena.getGameWorld() == location.getWorld()).toList();
    }
}
