// Stand-in for the Bukkit API type of this name: only the members that are called.
// Reads plugin.yml with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        map = Map.of("name", pluginName, "version", pluginVersion, "main", mainClass);
    }

    public String getName() { return (String) map.get("name"); }

    public String getVersion() { return String.valueOf(map.get("version")); }

    public String getMain() { return (String) map.get("main"); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
