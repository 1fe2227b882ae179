// Stand-in host: the Minecraft server's part (plugins, events, commands, players, recipes), not a rebuilt server.
package standin;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinServer implements Server, PluginManager {
    public final StandinScheduler scheduler = new StandinScheduler();
    public final StandinWorld world = new StandinWorld();
    public final Sender console = new Sender("CONSOLE");
    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<NamespacedKey, Recipe> recipes = new HashMap<>();

    public StandinServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        console.setOp(true);
        Bukkit.setServer(this);
    }

    public JavaPlugin load(Reader pluginYml) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.values().forEach(Plugin::onDisable);
    }

    public StandinPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        StandinPlayer player = new StandinPlayer(name, id, new Location(world, 0.5, 64, 0.5));
        players.put(name, player);
        world.entities.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Fires no PlayerQuitEvent, which a server calls when a player leaves.
     */
    public void quit(StandinPlayer player) {
        players.remove(player.getName());
        world.entities.remove(player);
        player.online = false;
    }

    /**
     * Matches plugin.yml names only, without aliases or permission checks, and ignores a false
     * return, which a server answers with the command's usage.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String name = words[0].toLowerCase(Locale.ROOT);
        for (Plugin plugin : plugins.values()) {
            if (plugin.getDescription().getCommands().containsKey(name)) {
                plugin.onCommand(sender, new Command(name) {}, name, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Exact, case-sensitive match, whereas Bukkit's getPlayer(String) also accepts a
     * case-insensitive name prefix.
     */
    @Override
    public StandinPlayer getPlayer(String name) { return players.get(name); }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public StandinScheduler getScheduler() { return scheduler; }

    @Override
    public boolean addRecipe(Recipe recipe) { return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null; }

    @Override
    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    /**
     * Runs handlers in registration order, ignoring priority and ignoreCancelled, and rethrows a
     * handler's exception, whereas a server sorts by priority and logs exceptions, then carries
     * on.
     */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
