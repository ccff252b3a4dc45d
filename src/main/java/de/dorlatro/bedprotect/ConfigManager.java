/*
 * Keeps config.yml parsed in one YamlConfiguration that reload swaps whole, and serves each
 * setting from it with a fixed fallback when the key is absent. The constructor loads at once, so
 * getters never see a null configuration. The static load copies the bundled default out of the
 * jar the first time and then parses the file. MessageManager calls it for messages.yml as well.
 */
package de.dorlatro.bedprotect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads config.yml from the add-on data folder (see BedProtect#getAddonDataFolder).
 * A missing file is first written from the default in the jar.
 */
public class ConfigManager {

    private final BedProtect plugin;
    private YamlConfiguration config;

    public ConfigManager(BedProtect plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        config = load(plugin, "config.yml");
    }

    /**
     * Loads a file of the add-on data folder. Shared with MessageManager.
     */
    static YamlConfiguration load(BedProtect plugin, String name) {
        File file = new File(plugin.getAddonDataFolder(), name);
        if (!file.exists()) {
            try (InputStream in = plugin.getResource(name)) {
                // Files.copy does not create missing parent folders, so the add-on folder is made
                // first.
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                // Failure only logs; the file then loads empty and every getter returns its
                // fallback.
                plugin.getLogger().warning("Could not write the default " + name + ": " + e.getMessage());
            }
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    // ──────────────────────────────────────────────────────────────────
    // Values
    // ──────────────────────────────────────────────────────────────────

    public int getMaxHp() {
        return config.getInt("max-hp", 10);
    }

    public double getDefense() {
        return config.getDouble("defense", 5.0);
    }

    public long getRegenDelayTicks() {
        return config.getLong("regen.delay-ticks", 100);
    }

    public long getRegenIntervalTicks() {
        return config.getLong("regen.interval-ticks", 20);
    }

    public double getRegenAmount() {
        return config.getDouble("regen.amount", 1.0);
    }

    public boolean isBlockPlaceInHologramAllowed() {
        return config.getBoolean("allow-block-place-in-hologram", false);
    }

    public boolean isCheckUpdates() {
        return config.getBoolean("check-updates", true);
    }

    /**
     * The damage.<SOURCE> entry, else the source's default raw damage.
     */
    public double getDamage(DamageSource source) {
        // The key uses the exact constant name, so damage.IRON_SWORD matches but damage.iron_sword
        // does not.
        return config.getDouble("damage." + source.name(), source.getDefaultRawDamage());
    }
}
