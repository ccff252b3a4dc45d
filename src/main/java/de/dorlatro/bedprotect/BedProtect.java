package de.dorlatro.bedprotect;

import org.bstats.bukkit.Metrics;
import de.marcely.bedwars.api.BedwarsAPI;

import java.io.File;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * BedProtect Addon — main class.
 *
 * Replaces MBedwars default bed destruction with a configurable HP system.
 * Each bed starts with a configurable number of HP. Different weapons deal
 * different damage. Beds automatically regenerate HP when not being attacked.
 *
 * Requires: MBedwars v5.5.6+
 */
public class BedProtect extends JavaPlugin {

    private static final int BSTATS_PLUGIN_ID = 0;

    private static BedProtect instance;
    private BedManager bedManager;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private UpdateChecker updateChecker;
    private File addonDataFolder;

    @Override
    public void onEnable() {
        // Set first, because BedData reaches config and messages through getInstance.
        instance = this;

        // Initialize config and messages managers
        this.configManager = new ConfigManager(this);
        // Both managers must exist before BedManager, whose constructor reads the regen interval.
        this.messageManager = new MessageManager(this);

        // Initialize bStats metrics
        new Metrics(this, BSTATS_PLUGIN_ID);

        // MBedwars API version check via reflection
        final int SUPPORTED_API_VERSION = 206;
        final String SUPPORTED_VERSION_NAME = "5.5.6";

        try {
            Class<?> apiClass = Class.forName("de.marcely.bedwars.api.BedwarsAPI");
            // Read reflectively so a missing or unreadable MBedwars API only logs a warning. An
            // older version also only warns, and startup continues.
            int apiVersion = (int) apiClass.getMethod("getAPIVersion").invoke(null);
            if (apiVersion < SUPPORTED_API_VERSION) {
                getLogger().warning("Your MBedwars version is too old! " +
                        "Please install at least v" + SUPPORTED_VERSION_NAME);
            }
        } catch (Exception e) {
            // MBedwars is not installed or API version could not be read,
            // continue startup anyway
            getLogger().warning("Could not verify MBedwars version: " + e.getMessage());
        }

        // Created before the listeners because BedListener receives it. Its regen task starts
        // immediately.
        bedManager = new BedManager(this);

        // Register /bedprotect command
        if (getCommand("bedprotect") != null) {
            // Registered only if the command is declared in the plugin descriptor.
            getCommand("bedprotect").setExecutor(new BedProtectCommand(this));
        }

        // Check for updates in background
        updateChecker = new UpdateChecker(this);
        getServer().getPluginManager().registerEvents(updateChecker, this);
        updateChecker.checkAsync();

        // Wait for BedwarsAPI to be ready before registering listeners
        BedwarsAPI.onReady(() -> {
            // Listeners are registered only once BedwarsAPI is ready. Arena events before that are
            // not handled.
            getServer().getPluginManager().registerEvents(new BedListener(this, bedManager), this);
            getLogger().info("BedProtect enabled! Beds now have HP.");
        });
    }

    @Override
    public void onDisable() {
        // Null if onEnable stopped before creating it.
        if (bedManager != null) bedManager.cleanup();
        getLogger().info("BedProtect disabled.");
    }

    public static BedProtect getInstance() {
        return instance;
    }

    public BedManager getBedManager() {
        return bedManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * Returns the BedProtect add-on data folder inside MBedwars' add-on directory.
     * Uses add-on naming convention: plugins/MBedwars/add-ons/BedProtect/
     */
    public File getAddonDataFolder() {
        if (addonDataFolder == null) {
            Plugin mbedwars = getServer().getPluginManager().getPlugin("MBedwars");
            // Falls back to a relative path when MBedwars is not loaded. The result is cached
            // after the first call.
            File mbedwarsFolder = mbedwars != null ? mbedwars.getDataFolder() : new File("plugins/MBedwars");
            addonDataFolder = new File(mbedwarsFolder, "add-ons/BedProtect");
        }
        return addonDataFolder;
    }

}
