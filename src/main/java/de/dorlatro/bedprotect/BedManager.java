/*
 * Holds the HP state of protected beds in memory, keyed by a world-and-block string, together with
 * each bed's owning team, the armor stand that shows its HP bar, a per-player last-hit time and a
 * per-player team cache. BedListener registers and removes beds and feeds hits in, while a
 * repeating task created in the constructor regenerates HP and refreshes a hologram only when its
 * HP changed. The maps are plain HashMaps used by that task and by Bukkit event handlers, both on
 * the server thread. cleanup stops the task, despawns the stands and empties every map.
 */
package de.dorlatro.bedprotect;

import de.marcely.bedwars.api.arena.Arena;
import de.marcely.bedwars.api.arena.Team;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Central manager for all protected beds.
 * Keeps track of:
 * - Protected bed locations -> BedData
 * - ArmorStand entities for HP display
 * - Team association per bed
 * - Hit cooldowns
 */
public class BedManager {

    private final BedProtect plugin;

    // Bed location key (world:x:y:z) -> BedData
    private final Map<String, BedData> bedDataMap = new HashMap<>();

    // Bed location key -> ArmorStand UUID for hologram
    private final Map<String, UUID> hologramMap = new HashMap<>();

    // Bed location key -> Team (which team owns this bed)
    private final Map<String, Team> bedTeamMap = new HashMap<>();

    // Player UUID -> Last swing timestamp (to limit swing hits)
    private final Map<UUID, Long> lastSwingMap = new HashMap<>();

    // Player UUID -> Team (cached from MBedwars events, prevents team-bed damage)
    private final Map<UUID, Team> playerTeamMap = new HashMap<>();

    // Regeneration task
    private BukkitRunnable regenTask;

    public BedManager(BedProtect plugin) {
        this.plugin = plugin;
        // The regen timer starts here, so the ConfigManager must already exist when this manager
        // is built; onEnable creates it first.
        startRegenTask();
    }

    // ──────────────────────────────────────────────────────────────────
    // Regeneration task
    // ──────────────────────────────────────────────────────────────────

    private void startRegenTask() {
        // The interval is read once and serves as both the initial delay and the period of the
        // timer.
        long interval = plugin.getConfigManager().getRegenIntervalTicks();
        regenTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (Map.Entry<String, BedData> entry : bedDataMap.entrySet()) {
                    BedData data = entry.getValue();
                    double hpBefore = data.getCurrentHp();
                    data.tickRegen();
                    // Comparing HP before and after skips the hologram update for beds that are
                    // full or still inside their post-hit delay, since each update scans every
                    // entity in every world.
                    if (data.getCurrentHp() != hpBefore) {
                        updateHologram(entry.getKey(), data);
                    }
                }
            }
        };
        // runTaskTimer runs the task on the main server thread, so the loop does not race the
        // event listeners that change these maps.
        regenTask.runTaskTimer(plugin, interval, interval);
    }

    // ──────────────────────────────────────────────────────────────────
    // Bed registration
    // ──────────────────────────────────────────────────────────────────

    /**
     * Registers a bed with this addon. Called by BedListener on RoundStartEvent.
     */
    public BedData registerBed(Location bedLoc, Arena arena, Team team) {
        String key = locKey(bedLoc);
        BedData data = new BedData(bedLoc);
        // Registering an existing key replaces its data and team, and spawnHologram removes the
        // old stand first, so a bed never keeps two holograms.
        bedDataMap.put(key, data);
        bedTeamMap.put(key, team);

        spawnHologram(key, bedLoc, data);
        return data;
    }

    /**
     * Removes a bed from tracking (e.g., when destroyed or round ends).
     */
    public void removeBed(Location bedLoc) {
        String key = locKey(bedLoc);
        bedDataMap.remove(key);
        bedTeamMap.remove(key);
        removeHologram(key);
    }

    public BedData getBedData(Location bedLoc) {
        return bedDataMap.get(locKey(bedLoc));
    }

    public boolean hasBed(Location bedLoc) {
        return bedDataMap.containsKey(locKey(bedLoc));
    }

    public Team getTeamForBed(Location bedLoc) {
        return bedTeamMap.get(locKey(bedLoc));
    }

    public Long getLastSwingTime(UUID uuid) {
        return lastSwingMap.get(uuid);
    }

    public Team getPlayerTeam(UUID uuid) {
        return playerTeamMap.get(uuid);
    }

    public void setPlayerTeam(UUID uuid, Team team) {
        playerTeamMap.put(uuid, team);
    }

    public void removePlayerTeam(UUID uuid) {
        playerTeamMap.remove(uuid);
    }

    public void setLastSwingTime(UUID uuid, long time) {
        lastSwingMap.put(uuid, time);
    }

    /**
     * Check if a location is a hologram position for any protected bed.
     */
    public boolean isHologramBlock(Location loc) {
        World world = loc.getWorld();
        if (world == null) return false;
        for (BedData data : bedDataMap.values()) {
            // The hologram spot is recomputed from each bed's location with the same offset
            // spawnHologram uses. Example: a bed at 10,64,20 puts it at 10.5,64.2,20.5, whose
            // block is 10,64,20 again.
            Location holoLoc = data.getBedLocation().clone().add(0.5, 0.2, 0.5);
            World holoWorld = holoLoc.getWorld();
            if (holoWorld != null && holoWorld.equals(world)) {
                if (holoLoc.getBlockX() == loc.getBlockX() &&
                    holoLoc.getBlockY() == loc.getBlockY() &&
                    holoLoc.getBlockZ() == loc.getBlockZ()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ──────────────────────────────────────────────────────────────────
    // Hologram management
    // ──────────────────────────────────────────────────────────────────

    private void spawnHologram(String key, Location bedLoc, BedData data) {
        // Removing first means a re-registered key does not leave its previous stand behind.
        removeHologram(key);

        World world = bedLoc.getWorld();
        if (world == null) return;

        // Place hologram on the bed (0.5, 0.2, 0.5 offset from bed block)
        Location hologramLoc = bedLoc.clone().add(0.5, 0.2, 0.5);

        ArmorStand stand = (ArmorStand) world.spawnEntity(hologramLoc, EntityType.ARMOR_STAND);
        stand.setVisible(false);
        stand.setGravity(false);
        stand.setCanPickupItems(false);
        stand.setInvulnerable(true);
        stand.setCustomNameVisible(true);
        stand.setCustomName(data.buildHpBar());
        stand.setSilent(true);
        stand.setAI(false);
        // Marker mode, no gravity and invulnerability keep the stand as a floating name tag that
        // neither falls nor takes hits; its visible custom name is the HP bar.
        stand.setMarker(true);

        // Only the UUID is stored, so updates and removal find the stand by scanning loaded
        // entities; a stand in an unloaded chunk is not found.
        hologramMap.put(key, stand.getUniqueId());
    }

    private void removeHologram(String key) {
        UUID uuid = hologramMap.remove(key);
        if (uuid == null) return;

        for (World world : plugin.getServer().getWorlds()) {
            world.getEntities().stream()
                    .filter(e -> e.getUniqueId().equals(uuid))
                    .forEach(e -> e.remove());
        }
    }

    /**
     * Updates the HP hologram for a bed.
     */
    void updateHologram(String key, BedData data) {
        // Beds whose world was null at registration never got a hologram entry, so nothing is
        // updated for them.
        UUID uuid = hologramMap.get(key);
        if (uuid == null) return;

        for (World world : plugin.getServer().getWorlds()) {
            world.getEntities().stream()
                    .filter(e -> e.getUniqueId().equals(uuid))
                    .forEach(e -> {
                        if (e instanceof ArmorStand stand) {
                            stand.setCustomName(data.buildHpBar());
                        }
                    });
        }
    }

    /**
     * Convenience method for external callers to update hologram by location.
     */
    public void updateHologram(Location bedLoc, BedData data) {
        updateHologram(locKey(bedLoc), data);
    }

    // ──────────────────────────────────────────────────────────────────
    // Cleanup
    // ──────────────────────────────────────────────────────────────────

    public void cleanup() {
        // The task is cancelled first so it cannot run against maps that are being emptied.
        if (regenTask != null) regenTask.cancel();

        // The key set is copied because removeHologram deletes from hologramMap during the loop,
        // which would otherwise throw ConcurrentModificationException.
        for (String key : new HashMap<>(hologramMap).keySet()) {
            removeHologram(key);
        }

        bedDataMap.clear();
        hologramMap.clear();
        bedTeamMap.clear();
        lastSwingMap.clear();
        playerTeamMap.clear();
    }

    // ──────────────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────────────

    private static String locKey(Location loc) {
        // Block coordinates floor the double values, so any point inside a block gives the same
        // key; for example, x=10.7 and z=-3.2 become 10 and -4. A Location with a null world
        // throws here, which is why callers skip null worlds beforehand.
        return loc.getWorld().getName() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
    }
}
