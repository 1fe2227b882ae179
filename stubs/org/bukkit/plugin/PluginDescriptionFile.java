// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Reader reader) { yaml = new Yaml().load(reader); }

    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return (String) yaml.get("main"); }

    /**
     * Reads only the author key, whereas Bukkit also adds the authors list.
     */
    public List<String> getAuthors() {
        return yaml.get("author") == null ? List.of() : List.of((String) yaml.get("author"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
