// The start: plays the host's part around the plugin jar named by the first argument. It starts the
// stand-in server, loads and enables the jar through its plugin.yml, makes MBedwars ready, joins one
// player to each of two teams, starts a round, lets one player hit the other team's bed until it is
// destroyed, and stops.
package standin;

import de.marcely.bedwars.api.arena.Team;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;

public class Example {
    public static void main(String[] args) throws Exception {
        Host host = new Host(Files.createTempDirectory("bedprotect-server").toFile());
        HostWorld world = host.addWorld("arena");
        HostArena arena = host.bedwars.addArena(world);
        world.placeBed(0, 64, 0, BlockFace.SOUTH, Material.RED_BED);
        arena.setBed(Team.RED, 0, 64, 0);
        world.placeBed(0, 64, 20, BlockFace.NORTH, Material.BLUE_BED);
        arena.setBed(Team.BLUE, 0, 64, 20);

        host.load(new File(args[0]));
        host.awaitAsync();
        host.bedwars.setReady();

        HostPlayer alice = host.join("Alice", false);
        HostPlayer bob = host.join("Bob", false);
        arena.join(alice, Team.RED);
        arena.join(bob, Team.BLUE);
        arena.startRound();
        System.out.println("Round started. Stands over the RED and BLUE beds: " + standNames(world));

        alice.item = Material.DIAMOND_SWORD;
        Block blueBed = world.getBlockAt(0, 64, 20);
        while (blueBed.getType() != Material.AIR) {
            // Hits count at most once per 250 ms per player.
            Thread.sleep(300);
            alice.leftClick(blueBed);
            System.out.println("Alice hits BLUE's bed with a diamond sword. Action bar: "
                    + alice.actionBars.get(alice.actionBars.size() - 1) + "   stands: " + standNames(world));
        }
        host.stop();
    }

    private static List<String> standNames(HostWorld world) {
        return world.getEntities().stream().map(stand -> ChatColor.stripColor(((ArmorStand) stand).getCustomName())).toList();
    }
}
