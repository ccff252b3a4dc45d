package de.dorlatro.bedprotect;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads messages.yml from the add-on data folder, handled like config.yml.
 */
public class MessageManager {

    private final BedProtect plugin;
    private YamlConfiguration messages;

    public MessageManager(BedProtect plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        messages = ConfigManager.load(plugin, "messages.yml");
    }

    /**
     * Returns the message with & colour codes translated and each {name} replaced by the value that
     * follows the name, for example get("update-download", "url", url). A missing key yields the key.
     */
    public String get(String key, String... placeholders) {
        // Codes are translated before the values go in, so an & inside a value stays as it is.
        String text = ChatColor.translateAlternateColorCodes('&', messages.getString(key, key));
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            text = text.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return text;
    }

    /**
     * Like get, with the prefix message before it.
     */
    public String getPrefixed(String key, String... placeholders) {
        return get("prefix") + get(key, placeholders);
    }

    // ──────────────────────────────────────────────────────────────────
    // Hologram characters
    // ──────────────────────────────────────────────────────────────────

    public String getHologramBracketLeft() {
        return get("hologram.bracket-left");
    }

    public String getHologramBracketRight() {
        return get("hologram.bracket-right");
    }

    public String getHologramFilledChar() {
        return get("hologram.filled-char");
    }

    public String getHologramEmptyChar() {
        return get("hologram.empty-char");
    }
}
