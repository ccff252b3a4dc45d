/*
 * Drives BedProtect end to end through Host: each test builds a world with two arena beds, loads
 * the plugin, and acts through players, ticks, commands and file edits. It then checks bed HP,
 * hologram stand names, logs and messages. data(...) reads the plugin's BedManager, so null there
 * means a bed is no longer tracked. enable must come before setReady, since the listener registers
 * only once MBedwars is ready. Sleeps of 300 ms clear the 250 ms per-player hit limit.
 */
package de.dorlatro.bedprotect;

import static org.junit.jupiter.api.Assertions.*;

import de.marcely.bedwars.api.arena.Team;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.HostArena;
import standin.HostPlayer;
import standin.HostWorld;
import standin.Modrinth;

/**
 * Each test runs BedProtect as the stand-in server loads it from plugin.yml, in an arena whose RED bed
 * has its foot at (0,64,0) and head at (0,64,1), and whose BLUE bed has its foot at (0,64,20) and head
 * at (0,64,19). Beds have 10 HP and defense 5 unless a test configures otherwise.
 */
class BedProtectTest {

    /**
     * JUnit gives each test a fresh folder; server files, plugin data and the bStats config all
     * land under it.
     */
    @TempDir
    File root;
    private Host host;
    private HostWorld world;
    private HostArena arena;
    /**
     * Both are the foot halves, the blocks given to arena.setBed.
     */
    private Block redBed, blueBed;
    private HostPlayer red, blue;
    private BedProtect plugin;

    @BeforeEach
    void setUp() {
        // PUBLISHED is static, so a version published by one test would otherwise leak into the
        // next.
        Modrinth.PUBLISHED.clear();
        host = new Host(root);
        world = host.addWorld("arena");
        arena = host.bedwars.addArena(world);
        // Facing SOUTH puts the head at (0,64,1); BLUE faces NORTH, so its head is at (0,64,19).
        world.placeBed(0, 64, 0, BlockFace.SOUTH, Material.RED_BED);
        arena.setBed(Team.RED, 0, 64, 0);
        world.placeBed(0, 64, 20, BlockFace.NORTH, Material.BLUE_BED);
        arena.setBed(Team.BLUE, 0, 64, 20);
        redBed = world.getBlockAt(0, 64, 0);
        blueBed = world.getBlockAt(0, 64, 20);
    }

    private void enable() throws Exception {
        // awaitAsync lets work off the main thread finish, so the update check's log line is there
        // when enable returns.
        plugin = (BedProtect) host.load(getClass().getClassLoader());
        host.awaitAsync();
    }

    /** Enables BedProtect, makes MBedwars ready, joins a player to each team and starts the round. */
    private void startRound() throws Exception {
        enable();
        host.bedwars.setReady();
        red = host.join("Red", false);
        blue = host.join("Blue", false);
        arena.join(red, Team.RED);
        arena.join(blue, Team.BLUE);
        arena.startRound();
    }

    /** Replaces config.yml and runs /bedprotect reload from the console. */
    private void configure(String yaml) throws IOException {
        Files.writeString(addonFile("config.yml"), yaml);
        host.dispatchCommand(host.console, "bedprotect reload");
    }

    private Path addonFile(String name) {
        return new File(root, "plugins/MBedwars/add-ons/BedProtect/" + name).toPath();
    }

    private BedData data(Block bed) {
        return plugin.getBedManager().getBedData(bed.getLocation());
    }

    private List<String> standNames() {
        // The cast assumes every entity is a hologram stand; stripping colours leaves plain bars
        // such as [########--].
        return world.getEntities().stream().map(stand -> ChatColor.stripColor(((ArmorStand) stand).getCustomName())).toList();
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    // ──────────────────────────────────────────────────────────────────
    // Jobs
    // ──────────────────────────────────────────────────────────────────

    @Test
    void enableWritesFilesStartsBStatsWarnsOnOldApiAndRegistersTheListenerOnceReady() throws Exception {
        host.bedwars.apiVersion = 205;
        enable();
        assertTrue(Files.isRegularFile(addonFile("config.yml")) && Files.isRegularFile(addonFile("messages.yml")));
        assertTrue(new File(root, "plugins/bStats/config.yml").isFile());
        assertTrue(host.log.contains("[BedProtect] WARNING: Your MBedwars version is too old! Please install at least v5.5.6"));
        assertInstanceOf(BedProtectCommand.class, host.getPluginCommand("bedprotect").getExecutor());
        // Before setReady no round listener exists, so no stands spawn; after it, there is one
        // stand per bed.
        arena.startRound();
        assertTrue(world.getEntities().isEmpty());

        host.bedwars.setReady();
        assertTrue(host.log.contains("[BedProtect] INFO: BedProtect enabled! Beds now have HP."));
        arena.startRound();
        assertEquals(2, world.getEntities().size());
    }

    @Test
    void disableStopsRegenAndRemovesEveryStand() throws Exception {
        startRound();
        host.stop();
        // One tick after stop, nothing is scheduled, so the regen task is gone.
        host.tick(1);
        assertEquals(0, host.scheduled());
        assertTrue(world.getEntities().isEmpty());
        assertEquals("[BedProtect] INFO: BedProtect disabled.", last(host.log));
    }

    @Test
    void roundStartRegistersEachBedAtFullHpUnderAnInvisibleMarkerStand() throws Exception {
        startRound();
        assertEquals(10.0, data(redBed).getCurrentHp());
        assertEquals(10.0, data(blueBed).getCurrentHp());
        assertEquals(List.of("[##########]", "[##########]"), standNames());
        for (Entity entity : world.getEntities()) {
            assertFalse(((ArmorStand) entity).isVisible());
            assertTrue(((ArmorStand) entity).isMarker());
        }
    }

    @Test
    void roundEndUntracksTheBedsAndRemovesTheirStands() throws Exception {
        startRound();
        arena.endRound();
        assertNull(data(blueBed));
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void aPlayerCannotDamageItsOwnBedUntilItQuitsTheArena() throws Exception {
        startRound();
        // While Red is on team RED, hitting its own bed does nothing; after quitting, a hit with
        // no item set takes 10 to 9.5.
        red.leftClick(redBed);
        assertEquals(10.0, data(redBed).getCurrentHp());
        arena.quit(red);
        red.leftClick(redBed);
        assertEquals(9.5, data(redBed).getCurrentHp());
    }

    @Test
    void breakingEitherHalfOfAProtectedBedIsCancelledWhileOtherBlocksBreak() throws Exception {
        startRound();
        assertFalse(red.breakBlock(blueBed));
        assertFalse(red.breakBlock(world.getBlockAt(0, 64, 19)));
        // A bed no arena registered; its head half at (6,64,5) breaks normally.
        world.placeBed(5, 64, 5, BlockFace.EAST, Material.RED_BED);
        assertTrue(red.breakBlock(world.getBlockAt(6, 64, 5)));
        Block stone = world.getBlockAt(9, 64, 9);
        stone.setType(Material.STONE);
        assertTrue(red.breakBlock(stone));
    }

    @Test
    void placingInAHologramBlockIsCancelledUnlessTheConfigAllowsIt() throws Exception {
        startRound();
        // The bed block refuses a placement that the block above accepts, until the config allows
        // it, with no restart.
        assertFalse(red.place(blueBed, Material.STONE));
        assertTrue(red.place(world.getBlockAt(0, 65, 20), Material.STONE));
        configure("allow-block-place-in-hologram: true");
        assertTrue(red.place(blueBed, Material.STONE));
    }

    @Test
    void leftClickDealsTheItemsDamageLessDefenseAndShowsTheBar() throws Exception {
        startRound();
        red.item = Material.IRON_SWORD;
        // From z 15.5, looking toward +z aims at BLUE's head half at z 19, 3.5 blocks off.
        red.look(new Location(world, 0.5, 64.5, 15.5), 0, 0, 1);
        // One click reaches the server as an interact and an arm swing; the second click is too soon.
        red.leftClick(world.getBlockAt(0, 64, 19));
        red.swing();
        red.leftClick(world.getBlockAt(0, 64, 19));
        // One hit counts: an iron sword against defense 5 removes 2.5, so 10 becomes 7.5, shown as
        // eight marks.
        assertEquals(7.5, data(blueBed).getCurrentHp());
        assertEquals("[########--] -2.5 HP", last(red.actionBars));
        assertEquals(List.of("[##########]", "[########--]"), standNames());
    }

    @Test
    void aSwingAtABedWithinFiveBlocksCountsOncePer250MsPerPlayer() throws Exception {
        startRound();
        red.look(new Location(world, 0.5, 64.5, 15.5), 0, 0, 1);
        blue.look(new Location(world, 0.5, 64.5, 5.5), 0, 0, -1);
        // Red's second swing is within 250 ms and is dropped; Blue's swing at RED's bed still
        // counts, the limit being per player.
        red.swing();
        red.swing();
        blue.swing();
        assertEquals(9.5, data(blueBed).getCurrentHp());
        assertEquals(9.5, data(redBed).getCurrentHp());
        Thread.sleep(300);
        red.swing();
        assertEquals(9.0, data(blueBed).getCurrentHp());

        Thread.sleep(300);
        // From z 13.5 the head at z 19 is 5.5 blocks away, beyond reach, so nothing is dealt.
        red.look(new Location(world, 0.5, 64.5, 13.5), 0, 0, 1);
        red.swing();
        assertEquals(9.0, data(blueBed).getCurrentHp());
    }

    @Test
    void projectilesSkipTheShootersOwnBedAndNonPlayerShotsHitAnyBedSilently() throws Exception {
        startRound();
        // An arrow from Red costs BLUE's bed 1.5 HP; Red's arrow at its own bed costs nothing.
        HostPlayer.projectileHits(EntityType.ARROW, red, blueBed);
        assertEquals(8.5, data(blueBed).getCurrentHp());
        HostPlayer.projectileHits(EntityType.ARROW, red, redBed);
        assertEquals(10.0, data(redBed).getCurrentHp());
        // A non-player shooter hits any bed: this fireball takes RED's bed from 10 to 5.0.
        HostPlayer.projectileHits(EntityType.FIREBALL, new ProjectileSource() {}, redBed);
        assertEquals(5.0, data(redBed).getCurrentHp());
        // Only the first arrow produced an action bar; the own-bed arrow and the fireball showed
        // none.
        assertEquals(1, red.actionBars.size() + blue.actionBars.size());
    }

    @Test
    void atZeroHpTheArenaDestroysTheBedOrWithoutAnArenaBothHalvesBreak() throws Exception {
        startRound();
        red.item = Material.NETHERITE_AXE;
        // Three netherite axe hits, each 300 ms apart, bring 10 HP to zero.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            red.leftClick(blueBed);
        }
        assertNull(data(blueBed));
        assertEquals(Material.AIR, blueBed.getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 19).getType());
        assertEquals(List.of("[##########]"), standNames());
        // An arena was found, so its own destruction ran, as its log line naming Red shows.
        assertTrue(host.log.contains("[MBedwars] INFO: The bed of team BLUE was destroyed by Red"));

        // With no arenas, the lookup finds none, yet both halves of RED's bed still break.
        host.bedwars.arenas.clear();
        blue.item = Material.NETHERITE_AXE;
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            blue.leftClick(redBed);
        }
        assertEquals(Material.AIR, redBed.getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 1).getType());
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void mbedwarsBreakOfABedWithHpIsCancelledAndOfADeadOneGoesAhead() throws Exception {
        startRound();
        arena.destroyBedNaturally(Team.BLUE, red);
        assertEquals(Material.BLUE_BED, blueBed.getType());
        // 100 exceeds the 10 HP left, so the next break goes ahead and the bed stops being
        // tracked.
        data(blueBed).damage(100);
        arena.destroyBedNaturally(Team.BLUE, red);
        assertEquals(Material.AIR, blueBed.getType());
        assertNull(data(blueBed));
    }

    @Test
    void afterTheDelayHpGrowsByTheAmountEachIntervalUpToMax() throws Exception {
        startRound();
        red.item = Material.IRON_SWORD;
        red.leftClick(blueBed);
        // 20 ticks is short of the default 100-tick delay, so no HP returns.
        host.tick(20);
        assertEquals(7.5, data(blueBed).getCurrentHp());

        // The interval keeps its start value of 20 ticks, as the 19-then-1 split below shows.
        configure("regen:\n  delay-ticks: 2\n  amount: 1.0");
        Thread.sleep(150);
        host.tick(19);
        assertEquals(7.5, data(blueBed).getCurrentHp());
        // The twentieth tick adds 1.0: 7.5 becomes 8.5, nine marks.
        host.tick(1);
        assertEquals(8.5, data(blueBed).getCurrentHp());
        assertEquals("[#########-]", standNames().get(1));
        // Two more steps would reach 10.5; HP stops at max-hp 10.
        host.tick(40);
        assertEquals(10.0, data(blueBed).getCurrentHp());
    }

    @Test
    void reloadCommandNeedsThePermissionAndAnythingElseGetsTheUsage() throws Exception {
        startRound();
        host.dispatchCommand(red, "bedprotect reload");
        // Red lacks bedprotect.admin; any other argument gets the usage whatever the permission.
        assertEquals("§8[§cBedProtect§8] §7§cYou are not allowed to do that.", last(red.messages));
        host.dispatchCommand(red, "bedprotect help");
        assertEquals("§8[§cBedProtect§8] §7Usage: /bedprotect reload", last(red.messages));

        Path messages = addonFile("messages.yml");
        // The new text's &a arrives as §a after the reload.
        Files.writeString(messages, Files.readString(messages).replace("Config and messages reloaded.", "&aReloaded."));
        host.dispatchCommand(host.console, "bedprotect reload");
        assertEquals("§8[§cBedProtect§8] §7§aReloaded.", last(host.console.messages));
    }

    @Test
    void aNewerVersionIsLoggedAndShownToAdminsWhoJoinWhileChecksAreOn() throws Exception {
        Modrinth.publish("YOUR_PROJECT_ID", "1.1.0");
        enable();
        assertTrue(host.log.contains("[BedProtect] WARNING: [UpdateChecker] There is a new update (version: 1.1.0), "
                + "you have 1.0.0. Download it here: https://modrinth.com/plugin/YOUR_PROJECT_ID"));
        HostPlayer admin = host.join("Admin", true);
        HostPlayer player = host.join("Player", false);
        // Admins get the notice 40 ticks after joining; a player joined with false gets none.
        host.tick(39);
        assertTrue(admin.messages.isEmpty());
        host.tick(1);
        assertEquals(List.of("§8[§cBedProtect§8] §7Version §a1.1.0 §7is out, you have 1.0.0.",
                "§7Download it here: §bhttps://modrinth.com/plugin/YOUR_PROJECT_ID"), admin.messages);
        assertTrue(player.messages.isEmpty());

        // With checks off, an admin joining later gets nothing even after 40 ticks.
        configure("check-updates: false");
        HostPlayer later = host.join("Later", true);
        host.tick(40);
        assertTrue(later.messages.isEmpty());
    }

    @Test
    void theInstalledVersionIsUpToDateAndNoneIsUnreachable() throws Exception {
        Modrinth.publish("YOUR_PROJECT_ID", "1.0.0");
        enable();
        assertTrue(host.log.contains("[BedProtect] INFO: [UpdateChecker] Plugin is up to date (1.0.0)."));

        Modrinth.PUBLISHED.clear();
        // A second Host under its own folder loads the plugin again, so the check runs with
        // nothing published.
        host = new Host(new File(root, "second"));
        enable();
        assertTrue(host.log.contains("[BedProtect] WARNING: [UpdateChecker] Could not reach Modrinth to check for updates."));
    }

    // ──────────────────────────────────────────────────────────────────
    // Rules
    // ──────────────────────────────────────────────────────────────────

    @Test
    void damageOverridesDefenseFloorAndBarLengthFollowTheConfig() throws Exception {
        startRound();
        configure("max-hp: 4\ndefense: 9\ndamage:\n  IRON_SWORD: 12");
        red.item = Material.IRON_SWORD;
        red.leftClick(blueBed);
        // max-hp 4 leaves the held HP alone: 12 less defense 9 takes 10 to 7.0, and the four-mark
        // bar stays full.
        assertEquals(7.0, data(blueBed).getCurrentHp());
        assertEquals("[####]", standNames().get(1));
        red.item = Material.GOLDEN_SWORD;
        Thread.sleep(300);
        red.leftClick(blueBed);
        // The golden sword still removes 0.5 HP against defense 9.
        assertEquals(6.5, data(blueBed).getCurrentHp());
    }

    @Test
    void damageSourceMapsNullUnlistedAndSharedTypes() {
        // Null is HAND, a material without its own source is OTHER, and every shovel tier is
        // SHOVEL; small fireballs and spectral arrows share FIREBALL and ARROW.
        assertEquals(DamageSource.HAND, DamageSource.fromMaterial(null));
        assertEquals(DamageSource.OTHER, DamageSource.fromMaterial(Material.STONE));
        assertEquals(DamageSource.SHOVEL, DamageSource.fromMaterial(Material.NETHERITE_SHOVEL));
        assertEquals(DamageSource.OTHER, DamageSource.fromProjectile(null));
        assertEquals(DamageSource.OTHER, DamageSource.fromProjectile(EntityType.ARMOR_STAND));
        assertEquals(DamageSource.FIREBALL, DamageSource.fromProjectile(EntityType.SMALL_FIREBALL));
        assertEquals(DamageSource.ARROW, DamageSource.fromProjectile(EntityType.SPECTRAL_ARROW));
    }
}
