/*
 * Fetches the newest version string from the Modrinth API on a background thread, logs whether it
 * differs from the running version, and remembers the result. The join handler reads that
 * remembered state and messages operators or admins shortly after they join. Until checkAsync has
 * completed a successful fetch that found a different version, joins send nothing.
 */
package de.dorlatro.bedprotect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateChecker implements Listener {

    private static final String PROJECT_ID   = "YOUR_PROJECT_ID";
    private static final String API_URL      = "https://api.modrinth.com/v2/project/" + PROJECT_ID + "/version";
    private static final String DOWNLOAD_URL = "https://modrinth.com/plugin/" + PROJECT_ID;

    private final BedProtect plugin;

    /**
     * These stay null and false until a fetch succeeds. Nothing in this class sets updateAvailable
     * back to false.
     */
    private String  latestVersion   = null;
    private boolean updateAvailable = false;

    public UpdateChecker(BedProtect plugin) {
        this.plugin = plugin;
    }

    public void checkAsync() {
        // The HTTP call can wait up to ten seconds on timeouts, so it runs on the scheduler's
        // async thread instead of the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String current = plugin.getDescription().getVersion();
            String latest  = fetchLatestVersion();

            if (latest == null) {
                plugin.getLogger().warning("[UpdateChecker] Could not reach Modrinth to check for updates.");
                return;
            }

            this.latestVersion = latest;

            // The comparison is case-insensitive string equality with no version ordering, so any
            // mismatch counts as an update. For example, a current "1.2.0" against a fetched
            // "1.1.0" still sets the flag.
            if (!latest.equalsIgnoreCase(current)) {
                this.updateAvailable = true;
                plugin.getLogger().warning(
                    "[UpdateChecker] There is a new update (version: " + latest +
                    "), you have " + current + ". Download it here: " + DOWNLOAD_URL);
            } else {
                plugin.getLogger().info("[UpdateChecker] Plugin is up to date (" + current + ").");
            }
        });
    }

    @EventHandler public void onPlayerJoin(PlayerJoinEvent e) {
        // The config switch is read at join time and only gates the notice; checkAsync does not
        // consult it.
        if (!plugin.getConfigManager().isCheckUpdates()) return;
        if (!updateAvailable || latestVersion == null) return;
        Player player = e.getPlayer();
        if (!player.isOp() && !player.hasPermission("bedprotect.admin")) return;
        String current = plugin.getDescription().getVersion();
        MessageManager msg = plugin.getMessageManager();
        // A 40-tick delay is two seconds at the normal 20 ticks per second. The player may log out
        // during that time, hence the isOnline check.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;
            player.sendMessage(msg.getPrefixed("update-available", "latest", latestVersion, "current", current));
            player.sendMessage(msg.get("update-download", "url", DOWNLOAD_URL));
        }, 40L);
    }

    /**
     * Returns null on a non-200 status, a missing marker, an unterminated value, or any exception,
     * so the caller only logs one warning.
     */
    private String fetchLatestVersion() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(API_URL).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent",
                "BedProtect/" + plugin.getDescription().getVersion());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            if (conn.getResponseCode() != 200) return null;
            try (InputStream in = conn.getInputStream();
                 Scanner sc = new Scanner(in)) {
                // Takes the first "version_number" value found in the response body
                String json = sc.useDelimiter("\\A").next();
                // This matches only when there is no whitespace after the colon. A body formatted
                // with a space there yields null.
                String marker = "\"version_number\":\"";
                int idx = json.indexOf(marker);
                if (idx < 0) return null;
                int start = idx + marker.length();
                // The value ends at the next quote after start. For a body containing
                // "version_number":"2.1.0", the substring is 2.1.0.
                int end   = json.indexOf("\"", start);
                if (end < 0) return null;
                return json.substring(start, end);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
