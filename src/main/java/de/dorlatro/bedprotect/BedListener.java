/*
 * Bridges Bukkit and MBedwars events to the bed HP kept by BedManager. Round start registers each
 * enabled team's bed and round end removes it, while arena join and quit events keep a
 * player-to-team cache used to ignore hits on a player's own bed. Left clicks, arm swings aimed at
 * a bed within five blocks, and projectile hits are resolved to the bed's foot block, looked up in
 * BedManager and routed through applyDamage. That method lowers HP, refreshes the hologram and, at
 * zero HP, untracks and destroys the bed. Vanilla breaks and MBedwars bed-break events are
 * cancelled while a tracked bed still has HP.
 */
package de.dorlatro.bedprotect;

import de.marcely.bedwars.api.BedwarsAPI;
import de.marcely.bedwars.api.arena.Arena;
import de.marcely.bedwars.api.arena.Team;
import de.marcely.bedwars.api.event.arena.ArenaBedBreakEvent;
import de.marcely.bedwars.api.event.arena.RoundEndEvent;
import de.marcely.bedwars.api.event.arena.RoundStartEvent;
import de.marcely.bedwars.api.event.player.PlayerJoinArenaEvent;
import de.marcely.bedwars.api.event.player.PlayerQuitArenaEvent;
import de.marcely.bedwars.tools.location.XYZD;

import java.util.Collection;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * All event listeners for the BedProtect addon.
 * Uses PlayerAnimationEvent for swing detection
 * and PlayerInteractEvent as a secondary check for break-mode support.
 */
public class BedListener implements Listener {

    private final BedProtect plugin;
    private final BedManager bedManager;

    public BedListener(BedProtect plugin, BedManager bedManager) {
        this.plugin = plugin;
        this.bedManager = bedManager;
    }

    // ──────────────────────────────────────────────────────────────────
    // MBedwars lifecycle
    // ──────────────────────────────────────────────────────────────────

    @EventHandler
    public void onRoundStart(RoundStartEvent event) {
        // A round with no game world is skipped because BedManager builds its keys from the
        // Location's world name and cannot key a Location without one.
        Arena arena = event.getArena();
        World world = arena.getGameWorld();
        if (world == null) return;

        for (Team team : arena.getEnabledTeams()) {
            // Teams with no configured bed location are skipped; every other enabled team gets a
            // fresh BedData at full HP, which replaces any earlier entry at the same block.
            XYZD bedXYZ = arena.getBedLocation(team);
            if (bedXYZ == null) continue;

            Location bedLoc = new Location(world, bedXYZ.getX(), bedXYZ.getY(), bedXYZ.getZ());
            bedManager.registerBed(bedLoc, arena, team);
        }
    }

    @EventHandler
    public void onRoundEnd(RoundEndEvent event) {
        Arena arena = event.getArena();
        World world = arena.getGameWorld();
        if (world == null) return;

        for (Team team : arena.getEnabledTeams()) {
            XYZD bedXYZ = arena.getBedLocation(team);
            if (bedXYZ == null) continue;

            // The Location is rebuilt from the arena exactly as in onRoundStart so it yields the
            // same key; removal also despawns the hologram, but cached player teams and swing
            // times stay.
            Location bedLoc = new Location(world, bedXYZ.getX(), bedXYZ.getY(), bedXYZ.getZ());
            bedManager.removeBed(bedLoc);
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // MBedwars player team tracking (to prevent team-bed damage)
    // ──────────────────────────────────────────────────────────────────

    @EventHandler
    public void onPlayerJoinArena(PlayerJoinArenaEvent event) {
        Player player = event.getPlayer();
        // A join with no team leaves any earlier cached team in place; since the cache only drives
        // the own-bed check, a player missing from it counts as an enemy of every bed.
        Team team = event.getTeam();
        if (team != null) {
            bedManager.setPlayerTeam(player.getUniqueId(), team);
        }
    }

    @EventHandler
    public void onPlayerLeaveArena(PlayerQuitArenaEvent event) {
        bedManager.removePlayerTeam(event.getPlayer().getUniqueId());
    }

    // ──────────────────────────────────────────────────────────────────
    // Bed protection: cancel ALL destruction
    // ──────────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        var block = event.getBlock();
        // Both halves of a bed resolve to the same foot block before the lookup, so either half of
        // a tracked bed is protected; beds that are not tracked break normally.
        if (!isBedBlock(block)) return;
        Location bedLoc = getMainBedLocation(block);
        if (bedLoc == null) return;
        if (bedManager.getBedData(bedLoc) == null) return;

        // Cancel ALL block breaks on protected beds (survival + creative)
        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        // When the config allows building there, placements are not checked at all.
        if (plugin.getConfigManager().isBlockPlaceInHologramAllowed()) return;

        Location loc = event.getBlockPlaced().getLocation();
        // isHologramBlock compares whole-block coordinates, so a placement is refused when it
        // lands in the block that holds any tracked bed's hologram.
        if (bedManager.isHologramBlock(loc)) {
            event.setCancelled(true);
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // Bed interaction: PlayerInteractEvent (break mode + swing fallback)
    // ──────────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only left clicks on a block count as hits; right clicks, such as lying down, pass
        // through untouched.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;

        var block = event.getClickedBlock();
        if (block == null || !isBedBlock(block)) return;

        Location bedLoc = getMainBedLocation(block);
        if (bedLoc == null) return;

        BedData data = bedManager.getBedData(bedLoc);
        if (data == null) return;

        // Always cancel block damage (prevents actual bed destruction via fist/tool)
        event.setCancelled(true);

        Player player = event.getPlayer();

        // Own-team bed: do nothing (no block breaking, no damage)
        if (isOwnTeamBed(player, bedLoc)) return;

        // Enemy bed: apply HP damage based on held weapon
        ItemStack item = player.getInventory().getItemInMainHand();
        DamageSource src = DamageSource.fromMaterial(item.getType());
        // The click also fires an arm swing, so this path shares onPlayerSwing's cooldown.
        long now = System.currentTimeMillis();
        Long last = bedManager.getLastSwingTime(player.getUniqueId());
        // Example: a hit accepted at 1000 ms blocks further hits from either path until 1250 ms; a
        // click at 1200 ms is dropped, but the event has already been cancelled.
        if (last != null && now - last < 250) return;
        bedManager.setLastSwingTime(player.getUniqueId(), now);
        applyDamage(player, bedLoc, data, src);
    }

    // ──────────────────────────────────────────────────────────────────
    // Arm swing detection
    // ──────────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerSwing(PlayerAnimationEvent event) {
        if (event.getAnimationType() != PlayerAnimationType.ARM_SWING) return;

        Player player = event.getPlayer();
        // The target is the first block in the player's line of sight within five blocks, so a
        // swing counts as a hit whenever a bed is in view that close, even with no block click.
        Block target = player.getTargetBlockExact(5);
        if (target == null || !isBedBlock(target)) return;

        Location bedLoc = getMainBedLocation(target);
        if (bedLoc == null) return;

        BedData data = bedManager.getBedData(bedLoc);
        if (data == null) return;

        // Own-team bed: do nothing
        if (isOwnTeamBed(player, bedLoc)) return;

        // Cooldown check (250ms) between swing hits
        long now = System.currentTimeMillis();
        Long last = bedManager.getLastSwingTime(player.getUniqueId());
        // This reads and writes the same per-player timestamp as onPlayerInteract, so a single
        // left click that fires both events deals damage only once.
        if (last != null && now - last < 250) return;
        bedManager.setLastSwingTime(player.getUniqueId(), now);

        ItemStack item = player.getInventory().getItemInMainHand();
        DamageSource src = DamageSource.fromMaterial(item.getType());
        applyDamage(player, bedLoc, data, src);
    }

    // ──────────────────────────────────────────────────────────────────
    // Projectile hits (arrows, tridents, etc.)
    // ──────────────────────────────────────────────────────────────────

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        if (event.getHitBlock() == null) return;
        var block = event.getHitBlock();
        if (!isBedBlock(block)) return;

        Location bedLoc = getMainBedLocation(block);
        if (bedLoc == null) return;

        BedData data = bedManager.getBedData(bedLoc);
        if (data == null) return;

        Projectile proj = event.getEntity();
        // Projectile damage is chosen from the projectile's entity type rather than from any held
        // item.
        DamageSource src = DamageSource.fromProjectile(proj.getType());

        Player shooter = null;
        // Projectiles with no player shooter skip the team check and deal damage with a null
        // attacker, so no action bar is sent for them.
        if (proj.getShooter() instanceof Player p) {
            shooter = p;
            // Own-team bed: skip
            if (isOwnTeamBed(shooter, bedLoc)) return;
        }

        applyDamage(shooter, bedLoc, data, src);
    }

    // ──────────────────────────────────────────────────────────────────
    // Override MBedwars bed break
    // ──────────────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onMBedwarsBedBreak(ArenaBedBreakEvent event) {
        Arena arena = event.getArena();
        World world = arena.getGameWorld();
        if (world == null) return;

        Team team = event.getTeam();
        XYZD bedXYZ = arena.getBedLocation(team);
        if (bedXYZ == null) return;

        Location bedLoc = new Location(world, bedXYZ.getX(), bedXYZ.getY(), bedXYZ.getZ());
        BedData data = bedManager.getBedData(bedLoc);
        if (data == null) return;

        // While HP remains, MBedwars' own break is cancelled, so a bed only falls through the HP
        // path; once it is dead, untracking it lets the event go ahead. Beds that are not tracked
        // are left to MBedwars.
        if (!data.isDead()) {
            event.setResult(ArenaBedBreakEvent.Result.CANCEL);
        } else {
            bedManager.removeBed(bedLoc);
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────────────

    private void applyDamage(Player attacker, Location bedLoc, BedData data, DamageSource src) {
        // Example: with raw damage 3 and defense 1, BedData.damage removes 2 HP; with raw damage 1
        // and defense 2, it still removes its 0.5 floor.
        double rawDamage = plugin.getConfigManager().getDamage(src);
        double actualDamage = data.damage(rawDamage);

        bedManager.updateHologram(bedLoc, data);

        if (attacker != null) {
            MessageManager msg = plugin.getMessageManager();
            // The action bar shows the HP bar after the hit and the damage actually dealt,
            // formatted to one decimal place.
            attacker.spigot().sendMessage(
                ChatMessageType.ACTION_BAR,
                TextComponent.fromLegacyText(
                    msg.get("bed-hit-actionbar",
                        "bar", data.buildHpBar(),
                        "damage", String.format("%.1f", actualDamage)))
            );
        }

        if (data.isDead()) {
            Arena arena = getArenaByLocation(bedLoc);
            Team team = bedManager.getTeamForBed(bedLoc);
            // Tracking and the hologram are removed before the arena call, so if
            // onMBedwarsBedBreak runs for this bed it finds no data and does not cancel the break.
            bedManager.removeBed(bedLoc);

            if (arena != null && team != null) {
                // With both arena and owning team known, the break goes through MBedwars with the
                // attacker passed along, which is null for non-player projectiles; otherwise the
                // blocks are broken directly.
                arena.destroyBedNaturally(team, attacker);
            } else {
                breakPhysicalBed(bedLoc);
            }
        }
    }

    private void breakPhysicalBed(Location bedLoc) {
        Block bedBlock = bedLoc.getBlock();
        if (isBedBlock(bedBlock)) {
            // Also break the other half, found first because the break clears this half's bed data
            Location other = getOtherBedHalf(bedLoc);
            bedBlock.breakNaturally();
            if (other != null && isBedBlock(other.getBlock())) {
                other.getBlock().breakNaturally();
            }
        }
    }

    private static Arena getArenaByLocation(Location loc) {
        // When several arenas contain the location, the first one the collection yields is used.
        Collection<Arena> arenas = BedwarsAPI.getGameAPI().getArenaByLocation(loc);
        if (arenas == null || arenas.isEmpty()) return null;
        return arenas.iterator().next();
    }

    /**
     * Checks if the player's team is the owner of this bed.
     * Returns true = skip all processing (own bed, ignore completely).
     */
    private boolean isOwnTeamBed(Player player, Location bedLoc) {
        Team bedTeam = bedManager.getTeamForBed(bedLoc);
        // A bed or a player with no known team is never treated as own, so the hit goes through as
        // an enemy hit.
        if (bedTeam == null) return false;
        Team playerTeam = bedManager.getPlayerTeam(player.getUniqueId());
        if (playerTeam == null) return false;
        return playerTeam.equals(bedTeam);
    }

    private static boolean isBedBlock(Block block) {
        return Tag.BEDS.isTagged(block.getType());
    }

    private static Location getMainBedLocation(Block block) {
        if (!isBedBlock(block)) return null;
        Bed bedData;
        try {
            // The cast guards against block data that is not a Bed despite the tag; such blocks
            // are treated as non-beds.
            bedData = (Bed) block.getBlockData();
        } catch (ClassCastException ex) {
            return null;
        }
        // Both halves map to the foot. For example, a bed facing north with its head at z=9 has
        // its foot at z=10, one block opposite the facing from the head.
        if (bedData.getPart() == Bed.Part.FOOT) {
            return block.getLocation();
        } else {
            return block.getRelative(bedData.getFacing().getOppositeFace()).getLocation();
        }
    }

    private static Location getOtherBedHalf(Location loc) {
        Block block = loc.getBlock();
        if (!isBedBlock(block)) return null;
        Bed bedData;
        try {
            bedData = (Bed) block.getBlockData();
        } catch (ClassCastException ex) {
            return null;
        }
        BlockFace facing = bedData.getFacing();
        // The foot's partner lies one block along the facing and the head's lies one block against
        // it, mirroring getMainBedLocation.
        if (bedData.getPart() == Bed.Part.FOOT) {
            return block.getRelative(facing).getLocation();
        } else {
            return block.getRelative(facing.getOppositeFace()).getLocation();
        }
    }
}
