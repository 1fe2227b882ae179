/*
 * Keeps a thirst value for each player as a double in a concurrent map. A timer lowers it by a
 * biome loss rate multiplied by activity multipliers, and the value is shown as the fraction of
 * the experience bar. Drinking the plugin's tagged bottles or waterskin charges raises it, and
 * dirty water also poisons. Right-clicking water fills bottles (mostly dirty) or empty waterskins
 * (always dirty), and furnace or campfire recipes turn dirty items into clean ones. Levels are
 * loaded into memory on enable and on join, saved to player.yml every five minutes and on disable,
 * and at zero water a repeating task per player deals damage until the level rises. While it
 * rains, the plugin also fills cauldrons that are near players and can see the sky.
 */
package com.yourname.thirstbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance is both the plugin entry point and its own event listener, because onEnable
 * registers this object with the plugin manager.
 */
public class WaterBarPlugin extends JavaPlugin implements Listener {
    // Constants
    private static final NamespacedKey DIRTY_WATER_KEY = new NamespacedKey("thirstbar", "dirty_water");
    /**
     * Dirty and clean bottles use separate keys, each stored as the byte 1. onPlayerDrink checks
     * the dirty key first, so an item carrying both keys is treated as dirty.
     */
    private static final NamespacedKey CLEAN_WATER_KEY = new NamespacedKey("thirstbar", "clean_water");
    /**
     * Marks a LEATHER item as a waterskin. The charge count (an integer) and the dirty flag (byte
     * 1 or 0) are stored in the same container under the next two keys.
     */
    private static final NamespacedKey WATERSKIN_KEY = new NamespacedKey("thirstbar", "waterskin");
    private static final NamespacedKey WATERSKIN_CHARGES_KEY = new NamespacedKey("thirstbar", "waterskin_charges");
    private static final NamespacedKey WATERSKIN_DIRTY_KEY = new NamespacedKey("thirstbar", "waterskin_dirty");
    /**
     * The loss rate is applied once per drain run, so a rate is per ten seconds. At the default
     * 0.33, a full 100 drains in about 303 runs, roughly 50 minutes.
     */
    private static final long WATER_DEPLETION_INTERVAL_TICKS = 200L; // 10 seconds
    private static final long WATER_BAR_UPDATE_INTERVAL_TICKS = 20L; // 1 second
    private static final long ASYNC_SAVE_INTERVAL_TICKS = 6000L; // 5 minutes (20 ticks/sec * 60 sec/min * 5 min)
    /**
     * Besides the fallback level, this constant is the divisor for the experience bar and appears
     * in the "/100" text, whatever water-levels.max-water is set to.
     */
    private static final int DEFAULT_MAX_WATER = 100;
    /**
     * This is also the boundary for the critical-low custom effects (water at or below 10); the
     * low band covers above 10 up to 20.
     */
    private static final int LOW_WATER_SLOWNESS_THRESHOLD = 10;
    private static final int LOW_WATER_WARNING_THRESHOLD = 20;
    /**
     * Damage is in half-hearts, so the default of 2 removes one heart per hit.
     */
    private static final int DEFAULT_DEHYDRATION_DAMAGE = 2;
    private static final long DEHYDRATION_DAMAGE_INTERVAL_TICKS = 80L; // 4 seconds
    private static final int DEFAULT_WATERSKIN_MAX_CHARGES = 3;
    private static final int DIRTY_WATER_RESTORE_AMOUNT = 5;
    private static final int CLEAN_WATER_RESTORE_AMOUNT = 20;
    private static final int DIRTY_WATER_POISON_DURATION_TICKS = 100; // 5 seconds
    private static final int DIRTY_WATER_POISON_STRENGTH = 0; // Poison I
    /**
     * Compared against random.nextInt(100), which yields 0 to 99, so the values 0 to 79 give dirty
     * water, eighty cases out of a hundred.
     */
    private static final int DIRTY_WATER_FILL_CHANCE_PERCENT = 80;
    /**
     * Rolled separately for each cauldron found in each scan, not once per scan.
     */
    private static final double CAULDRON_FILL_CHANCE = 0.25;
    private static final long CAULDRON_FILL_RATE_TICKS = 100L; // 5 seconds
    /**
     * A radius of 5 scans an 11 by 11 by 11 cube, 1331 blocks per online player per run.
     */
    private static final int CAULDRON_SCAN_RADIUS = 5;
    /**
     * Half-size of the box around a furnace in which players receive action-bar notices.
     */
    private static final int NEARBY_ENTITY_RADIUS = 3;

    private final Random random = new Random();
    private FileConfiguration config;
    /**
     * Entries are added on load and on respawn and stay after a player quits. The drain loop skips
     * UUIDs whose player is not online.
     */
    private final Map<UUID, Double> playerWater = new ConcurrentHashMap<>(); // Thread-safe
    /**
     * Holds at most one dehydration task per player. It is only used from main-thread events and
     * synchronous tasks, so a plain HashMap is used.
     */
    private final Map<UUID, BukkitRunnable> damageTasks = new HashMap<>();
    /**
     * Keys are upper-cased biome names, plus a "DEFAULT" entry that updatePlayerThirst falls back
     * to.
     */
    private final Map<String, Double> biomeLossRates = new HashMap<>();
    /**
     * Each set comes from ConcurrentHashMap.newKeySet. Transient activities are removed by delayed
     * tasks, and movement-based ones on the next move event.
     */
    private final Map<UUID, Set<PlayerActivity>> playerActivities = new ConcurrentHashMap<>();
    /**
     * Records which effect types were applied from config, so the next drain run can remove them
     * before applying the band that fits the new level.
     */
    private final Map<UUID, Set<PotionEffectType>> activeCustomPotionEffects = new ConcurrentHashMap<>(); // Track active effects per player


    /**
     * Each constant has a matching multiplier under water-loss.activity-multipliers, read in
     * updatePlayerThirst.
     */
    public enum PlayerActivity {
        SPRINTING, JUMPING, SWIMMING, MINING, FIGHTING,
    }

    // Data file for player data
    private File playerDataFile;
    /**
     * In-memory copy of player.yml. Top-level keys are UUID strings, each with a water child.
     */
    private FileConfiguration playerConfig;

    /**
     * The order matters. The config must be assigned before biome rates and player data are read,
     * and player data must exist before the timers start.
     */
    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet.
        saveDefaultConfig();
        config = getConfig();

        loadBiomeLossRates();

        // Initialize player data file
        playerDataFile = new File(getDataFolder(), "player.yml");
        // Creates an empty file for a first run, so the later save has a target. A failure is only
        // logged, and enabling continues.
        if (!playerDataFile.exists()) {
            try {
                playerDataFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Could not create player.yml");
                e.printStackTrace();
            }
        }
        playerConfig = YamlConfiguration.loadConfiguration(playerDataFile);

        // Load data for online players on enable
        for (Player player : getServer().getOnlinePlayers()) {
            // Players already online when the plugin enables get no join event, so their levels
            // are loaded here.
            loadPlayerData(player.getUniqueId());
        }

        getServer().getPluginManager().registerEvents(this, this);
        registerCraftingRecipes();
        registerCampfireRecipes();
        registerFurnaceRecipes();

        // Drain timer. It iterates the keys of playerWater rather than the online players, so only
        // players whose data was loaded lose water.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Iterating a ConcurrentHashMap key set tolerates other code adding entries at the
                // same time.
                for (UUID uuid : playerWater.keySet()) {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null && player.isOnline()) {
                        updatePlayerThirst(player);
                    }
                }
            }
        }.runTaskTimer(this, WATER_DEPLETION_INTERVAL_TICKS, WATER_DEPLETION_INTERVAL_TICKS);

        // Water bar update
        new BukkitRunnable() {
            @Override
            public void run() {
                // Covers every online player. Anyone without an entry is shown a full bar, through
                // the default in updateWaterBarDisplay.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    updateWaterBarDisplay(player);
                }
            }
        }.runTaskTimer(this, WATER_BAR_UPDATE_INTERVAL_TICKS, WATER_BAR_UPDATE_INTERVAL_TICKS);

        // Asynchronous player data saving
        new BukkitRunnable() {
            @Override
            public void run() {
                // This already runs off the main thread, and saveAllPlayerDataAsync schedules a
                // second async task to do the actual work.
                saveAllPlayerDataAsync();
            }
        }.runTaskTimerAsynchronously(this, ASYNC_SAVE_INTERVAL_TICKS, ASYNC_SAVE_INTERVAL_TICKS);

        // Start the cauldron filling task
        startCauldronFiller();
        // The expansion class is only instantiated when a plugin named PlaceholderAPI is loaded.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Register the expansion if PlaceholderAPI is found
            new ThirstPlaceholderExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered successfully.");
        } else {
            getLogger().info("PlaceholderAPI not found. Expansion will not be registered.");
        }
    }

    /**
     * The rate, chance and radius are read once at this point and captured by the task, so later
     * changes to the config object do not affect a timer that is already running.
     */
    private void startCauldronFiller() {
        long fillRate = config.getLong("cauldron.fill-rate-ticks", CAULDRON_FILL_RATE_TICKS);
        double fillChance = config.getDouble("cauldron.fill-chance", CAULDRON_FILL_CHANCE);
        int radius = config.getInt("cauldron.scan-radius", CAULDRON_SCAN_RADIUS);

        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    World world = player.getWorld();
                    // Weather is checked in each player's own world, so players in dry worlds are
                    // skipped.
                    if (!world.hasStorm()) continue; // Only fill during rain

                    Location loc = player.getLocation();
                    // Cubes around nearby players overlap, so a cauldron within range of two
                    // players gets two fill rolls in the same run.
                    for (int x = -radius; x <= radius; x++) {
                        for (int y = -radius; y <= radius; y++) {
                            for (int z = -radius; z <= radius; z++) {
                                // The location is cloned because add changes the Location it is
                                // called on.
                                Block block = loc.clone().add(x, y, z).getBlock();
                                // A sky light of 15 means nothing blocks the sky above the
                                // cauldron.
                                if ((block.getType() == Material.CAULDRON || block.getType() == Material.WATER_CAULDRON)
                                        && block.getLightFromSky() == 15 // Must see sky
                                        && random.nextDouble() < fillChance) {
                                    fillCauldron(block);
                                }
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(this, fillRate, fillRate);
    }


    /**
     * An empty cauldron becomes a water cauldron at level 1, and a water cauldron goes up one
     * level (for example from 1 to 2) until it reaches its maximum.
     */
    private void fillCauldron(Block block) {
        if (block.getType() == Material.CAULDRON) {
            // The block data is read again after setType, because the new type has new data. Only
            // that fresh data can be cast to Levelled.
            block.setType(Material.WATER_CAULDRON);
            Levelled levelled = (Levelled) block.getBlockData();
            levelled.setLevel(1);
            block.setBlockData(levelled);
        } else if (block.getType() == Material.WATER_CAULDRON) {
            Levelled levelled = (Levelled) block.getBlockData();
            // A cauldron already at its maximum level is left unchanged.
            if (levelled.getLevel() < levelled.getMaximumLevel()) {
                levelled.setLevel(levelled.getLevel() + 1);
                block.setBlockData(levelled);
            }
        }
    }
    /**
     * The hot list is stored before the cold list, so a biome listed in both ends up with the cold
     * rate.
     */
    private void loadBiomeLossRates() {
        double hotLoss = config.getDouble("water-loss.hot-loss", 0.66);
        double coldLoss = config.getDouble("water-loss.cold-loss", 0.16);
        double defaultLoss = config.getDouble("water-loss.default-loss", 0.33);

        for (String biome : config.getStringList("water-loss.hot-biomes")) {
            // Upper-casing with Locale.ROOT makes these keys match the upper-cased biome names
            // looked up in updatePlayerThirst.
            biomeLossRates.put(biome.toUpperCase(Locale.ROOT), hotLoss);
        }
        for (String biome : config.getStringList("water-loss.cold-biomes")) {
            biomeLossRates.put(biome.toUpperCase(Locale.ROOT), coldLoss);
        }
        biomeLossRates.put("DEFAULT", defaultLoss);
    }

    /**
     * A player missing from the file gets the starting level written and saved. Because of
     * putIfAbsent, a player who rejoins in the same session keeps the in-memory level rather than
     * the level read from the file.
     */
    private void loadPlayerData(UUID uuid) {
        String key = uuid.toString();
        if (!playerConfig.contains(key)) {
            // If the player is not in the config, set their starting water level
            playerConfig.set(key + ".water", config.getInt("water-levels.starting-water", DEFAULT_MAX_WATER));
            savePlayerConfigAsync();
        }
        // The fallback only applies when the UUID key exists without a water value under it.
        double waterLevel = playerConfig.getDouble(key + ".water", config.getInt("water-levels.starting-water", DEFAULT_MAX_WATER));
        playerWater.putIfAbsent(uuid, waterLevel);
    }

    /**
     * Writes the shared playerConfig to disk on a scheduler thread, without copying in the current
     * levels first.
     */
    private void savePlayerConfigAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try {
                playerConfig.save(playerDataFile);
            } catch (IOException e) {
                getLogger().severe("Failed to save player.yml");
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies every in-memory level into playerConfig and then writes the file, all on an async
     * thread.
     */
    private void saveAllPlayerDataAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            for (Map.Entry<UUID, Double> entry : playerWater.entrySet()) {
                playerConfig.set(entry.getKey().toString() + ".water", entry.getValue());
            }
            try {
                playerConfig.save(playerDataFile);
            } catch (IOException e) {
                getLogger().severe("Failed to save player.yml");
                e.printStackTrace();
            }
        });
    }

    /**
     * ExactChoice matches only items whose meta matches the given stack. The bottle input is
     * therefore a bottle made by createWaterBottle(true), and the waterskin input is a dirty
     * waterskin holding the max-charges value read at enable time, whose lore shows that charge
     * count.
     */
    private void registerFurnaceRecipes() {
        // Dirty Water Bottle
        FurnaceRecipe waterFurnaceRecipe = new FurnaceRecipe(
                new NamespacedKey(this, "purify_water_furnace"),
                createWaterBottle(false), // Result
                new RecipeChoice.ExactChoice(createWaterBottle(true)), // Input
                0.35f, 200); // Experience, Cooking Time (ticks)
        // Default smelting: 200 ticks (ten seconds) for 0.35 experience.
        getServer().addRecipe(waterFurnaceRecipe);

        // Dirty Waterskin
        FurnaceRecipe waterskinFurnaceRecipe = new FurnaceRecipe(
                new NamespacedKey(this, "purify_waterskin_furnace"),
                createWaterskin(config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES), false), // Result
                new RecipeChoice.ExactChoice(createWaterskin(config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES), true)), // Input (dirty waterskin)
                0.50f, // Experience
                200); // Cooking Time
        getServer().addRecipe(waterskinFurnaceRecipe);
    }

    /**
     * A dirty bottle takes 1200 ticks, sixty seconds, on a campfire. The waterskin uses
     * waterskin.purification-time-ticks, which defaults to 600 ticks, thirty seconds.
     */
    private void registerCampfireRecipes() {
        // Dirty Water Bottle
        CampfireRecipe campfireRecipe = new CampfireRecipe(
                new NamespacedKey(this, "purify_water_campfire"),
                createWaterBottle(false), // Result
                new RecipeChoice.ExactChoice(createWaterBottle(true)), // Input (dirty water)
                0.35f, 20 * 60); // Experience, Cooking Time (ticks)
        getServer().addRecipe(campfireRecipe);

        // Dirty Waterskin (Purification using the config value)
        CampfireRecipe waterskinRecipe = new CampfireRecipe(
                new NamespacedKey(this, "purify_waterskin_campfire"),
                createWaterskin(config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES), false), // Result (clean waterskin)
                new RecipeChoice.ExactChoice(createWaterskin(config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES), true)), // Input (dirty waterskin)
                0.50f, config.getInt("waterskin.purification-time-ticks", 600)); // Experience, Cooking Time
        getServer().addRecipe(waterskinRecipe);
    }

    /**
     * A glass bottle plus dirt crafts dirty water. Leather in the corners and string on the edges
     * around a glass bottle craft an empty clean waterskin with zero charges.
     */
    private void registerCraftingRecipes() {
        // Shapeless recipe for crafting dirty water (bottle + dirt)
        ShapelessRecipe recipe = new ShapelessRecipe(new NamespacedKey(this, "craft_dirty_water"), createWaterBottle(true));
        recipe.addIngredient(Material.GLASS_BOTTLE);
        recipe.addIngredient(Material.DIRT);
        getServer().addRecipe(recipe);

        // Shaped recipe for crafting a waterskin
        ShapedRecipe waterskinRecipe = new ShapedRecipe(new NamespacedKey(this, "craft_waterskin"), createWaterskin(0, false)); // Empty waterskin
        // Each string is one row of the 3 by 3 grid. L, S and G are bound to materials below.
        waterskinRecipe.shape("LSL", "SGS", "LSL");
        waterskinRecipe.setIngredient('L', Material.LEATHER);
        waterskinRecipe.setIngredient('S', Material.STRING);
        waterskinRecipe.setIngredient('G', Material.GLASS_BOTTLE);
        getServer().addRecipe(waterskinRecipe);
    }

    /**
     * Saves on the calling thread, so the levels are written before shutdown finishes, then
     * cancels every dehydration task.
     */
    @Override
    public void onDisable() {
        // Save all player data on disable
        for (Map.Entry<UUID, Double> entry : playerWater.entrySet()) {
            playerConfig.set(entry.getKey().toString() + ".water", entry.getValue());
        }
        try {
            playerConfig.save(playerDataFile);
        } catch (IOException e) {
            getLogger().severe("Failed to save player.yml on disable");
            e.printStackTrace();
        }

        // Cancel all damage tasks
        damageTasks.values().forEach(BukkitRunnable::cancel);
        // The map is cleared after cancelling, so no task entries remain.
        damageTasks.clear();
    }

    /**
     * Returns true for every /water input it handles, including bad subcommands, and false only
     * when the command name is not water. Console senders are refused before anything else.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("water")) {
            if (args.length == 0) {
                player.sendMessage(ChatColor.YELLOW + "Usage: /water <check|give|help>");
                return true;
            }

            switch (args[0].toLowerCase(Locale.ROOT)) {
                case "check":
                    // Players without an entry see 100. The cast truncates, so a level of 57.9
                    // shows as 57.
                    double waterLevel = playerWater.getOrDefault(player.getUniqueId(), (double) DEFAULT_MAX_WATER);
                    player.sendMessage(ChatColor.AQUA + "Your water level: " + (int) waterLevel + "/100");
                    return true;

                case "give":
                    // Only the give subcommand needs the thirstbar.admin permission.
                    if (!player.hasPermission("thirstbar.admin")) {
                        player.sendMessage(ChatColor.RED + "No permission!");
                        return true;
                    }
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.YELLOW + "/water give <clean|dirty|waterskin>");
                        return true;
                    }

                    ItemStack item;
                    // Any second argument other than waterskin or dirty gives clean water. For
                    // example "/water give foo" gives a clean bottle and replies "Given foo item."
                    if (args[1].equalsIgnoreCase("waterskin")) {
                        item = createWaterskin(0, false); // Empty, clean waterskin
                    } else {
                        boolean dirty = args[1].equalsIgnoreCase("dirty");
                        item = createWaterBottle(dirty);
                    }
                    // addItem returns the items that did not fit. Only one item is added, so the
                    // first leftover is all that can be dropped.
                    Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
                    if (!leftover.isEmpty()) {
                        player.getWorld().dropItemNaturally(player.getLocation(), leftover.values().iterator().next());
                    }
                    player.sendMessage(ChatColor.GREEN + "Given " + args[1].toLowerCase(Locale.ROOT) + " item.");
                    return true;

                case "help":
                    player.sendMessage(ChatColor.GOLD + "Water Commands:");
                    player.sendMessage(ChatColor.YELLOW + "/water check " + ChatColor.WHITE + "- Check your water level");
                    player.sendMessage(ChatColor.YELLOW + "/water give <clean|dirty|waterskin> " + ChatColor.WHITE + "- Give yourself an item (admin only)");
                    player.sendMessage(ChatColor.YELLOW + "/water help " + ChatColor.WHITE + "- Show this help");
                    return true;

                default:
                    player.sendMessage(ChatColor.RED + "Unknown command. Use /water help");
                    return true;
            }
        }
        return false;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Loads or creates the stored level. A level already in memory is kept.
        loadPlayerData(event.getPlayer().getUniqueId());
    }

    /**
     * A respawn starts a fresh life: any dehydration task is cancelled, the activity and
     * custom-effect tracking is dropped, and water resets to the starting level rather than the
     * maximum.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        // Reset damage task if player respawns
        BukkitRunnable task = damageTasks.remove(uuid);
        if (task != null) task.cancel();

        // Clear activity and custom effect data for the new life
        playerActivities.remove(uuid);
        activeCustomPotionEffects.remove(uuid);

        // Reset water level
        double startingWater = config.getInt("water-levels.starting-water", DEFAULT_MAX_WATER);
        playerWater.put(uuid, startingWater);
    }

    /**
     * Runs on every movement packet and only updates the activity set. No water is lost here.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // A move without a destination carries nothing to compare, so it is ignored.
        if (event.getTo() == null) return;
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        Set<PlayerActivity> activities = playerActivities.computeIfAbsent(uuid, k -> ConcurrentHashMap.newKeySet());

        // Sprinting
        if (player.isSprinting()) {
            activities.add(PlayerActivity.SPRINTING);
        } else {
            activities.remove(PlayerActivity.SPRINTING);
        }

        // Jumping
        if (event.getFrom().getY() < event.getTo().getY() && player.isOnGround()) {
            // A jump is detected as upward movement while the player is still reported on the
            // ground. The flag only lasts 5 ticks, and the drain runs every 200 ticks, so jumping
            // only raises the loss when a jump lands within five ticks before a drain run.
            activities.add(PlayerActivity.JUMPING);
            Bukkit.getScheduler().runTaskLater(this, () -> activities.remove(PlayerActivity.JUMPING), 5L);
        }

        // Swimming
        if (player.isInWater()) {
            // Set and cleared on every move, so it reflects whether the player was in water at
            // their last movement.
            activities.add(PlayerActivity.SWIMMING);
        } else {
            activities.remove(PlayerActivity.SWIMMING);
        }
    }

    /**
     * This handler does not set ignoreCancelled, so it also runs for block breaks that other
     * listeners cancel.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        Set<PlayerActivity> activities = playerActivities.computeIfAbsent(uuid, k -> ConcurrentHashMap.newKeySet());
        activities.add(PlayerActivity.MINING);
        // Like jumping, the 20-tick flag only affects a drain run that happens within one second
        // after the break.
        Bukkit.getScheduler().runTaskLater(this, () -> activities.remove(PlayerActivity.MINING), 20L);
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only a player who is the direct damager counts. For projectile hits the damager is the
        // projectile, so those are not counted.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            UUID uuid = player.getUniqueId();
            Set<PlayerActivity> activities = playerActivities.computeIfAbsent(uuid, k -> ConcurrentHashMap.newKeySet());
            activities.add(PlayerActivity.FIGHTING);
            Bukkit.getScheduler().runTaskLater(this, () -> activities.remove(PlayerActivity.FIGHTING), 20L); //remove fighting after 1 second
        }
    }

    /**
     * A waterskin right-clicked anywhere except on water is drunk. Otherwise, right-clicking water
     * with a glass bottle or an empty waterskin fills it.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Interactions with an empty hand carry no item and are ignored.
        if (item == null) return;

        EquipmentSlot hand = event.getHand();
        // Some actions report no hand, and these are treated as the main hand.
        if (hand == null) hand = EquipmentSlot.HAND;

        // Handle Waterskin Drinking
        if (isWaterskin(item)) {
            Action action = event.getAction();
            // Left clicks never drink from a waterskin.
            if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
                // Ensure the player is not clicking on a water source block
                if (action == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null && isWaterSource(event.getClickedBlock())) {
                    // Let the player fill the waterskin
                } else {
                    // Runs even for an empty waterskin, which only shows a message. The event is
                    // still cancelled.
                    drinkFromWaterskin(player, item, hand);
                    event.setCancelled(true);
                    return; // Return here to prevent further processing
                }
            }
        }

        // A waterskin that still has charges, right-clicked on water, passes this point. The event
        // is cancelled below, but the item is neither filled nor drunk.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Block clickedBlock = event.getClickedBlock();
        // Waterlogged blocks count as water too; see isWaterSource.
        if (clickedBlock == null || !isWaterSource(clickedBlock)) return;

        // Cancelling stops the vanilla bottle filling, so the player only gets the plugin's tagged
        // bottle.
        event.setCancelled(true);

        if (item.getType() == Material.GLASS_BOTTLE) {
            // The bottle consumed is the first glass bottle found in the inventory, which may not
            // be the one in the hand.
            fillGlassBottle(player);
        } else if (isWaterskin(item) && getWaterskinCharges(item) == 0) {
            // Only fill an *empty* waterskin when right-clicking water
            fillWaterskin(player, item, hand);
        }
    }

    /**
     * Takes one item from whichever hand was used and adds a full dirty waterskin. It reads the
     * current hand item again instead of using the waterskin parameter.
     */
    private void fillWaterskin(Player player, ItemStack waterskin, EquipmentSlot hand) {
        // A fresh fill always holds the configured maximum, for example 3 charges by default.
        int maxCharges = config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES);
        ItemStack fullDirtyWaterskin = createWaterskin(maxCharges, true); // Fill with dirty water

        // Remove one of the empty waterskins
        if (hand == EquipmentSlot.HAND) {
            ItemStack mainHand = player.getInventory().getItemInMainHand();
            if (mainHand.getAmount() > 1) {
                mainHand.setAmount(mainHand.getAmount() - 1);
            } else {
                player.getInventory().setItemInMainHand(null);
            }
        } else {
            ItemStack offHand = player.getInventory().getItemInOffHand();
            if (offHand.getAmount() > 1) {
                offHand.setAmount(offHand.getAmount() - 1);
            } else {
                player.getInventory().setItemInOffHand(null);
            }
        }

        // Add the FULL dirty waterskin
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(fullDirtyWaterskin);
        // If the new waterskin does not fit, it is dropped at the player's feet.
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover.values().iterator().next());
        }
    }

    /**
     * Restores water (and poisons the player if the water is dirty), uses one charge, and replaces
     * the item with a rebuilt waterskin, because the charge count is stored in the item meta.
     */
    private void drinkFromWaterskin(Player player, ItemStack waterskin, EquipmentSlot hand) {
        int charges = getWaterskinCharges(waterskin);
        if (charges <= 0) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.RED + "Waterskin is empty!"));
            return;
        }

        boolean isDirty = isWaterskinDirty(waterskin);

        UUID uuid = player.getUniqueId();
        // Values are capped at the configured max-water, while the bar and messages divide by the
        // constant 100.
        int maxWater = config.getInt("water-levels.max-water", DEFAULT_MAX_WATER);
        double currentWater = playerWater.getOrDefault(uuid, (double) maxWater);
        double newWater;

        if (isDirty) {
            int restoreAmount = config.getInt("water-levels.dirty-water-restore", DIRTY_WATER_RESTORE_AMOUNT);
            // For example, 93.4 plus a restore of 20 is 113.4, which is capped to 100.
            newWater = Math.min(maxWater, currentWater + restoreAmount);
            int poisonDuration = config.getInt("effects.dirty-water.poison-duration", DIRTY_WATER_POISON_DURATION_TICKS);
            int poisonStrength = config.getInt("effects.dirty-water.poison-strength", DIRTY_WATER_POISON_STRENGTH);
            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, poisonDuration, poisonStrength));
        } else {
            int restoreAmount = config.getInt("water-levels.clean-water-restore", CLEAN_WATER_RESTORE_AMOUNT);
            newWater = Math.min(maxWater, currentWater + restoreAmount);
        }

        playerWater.put(uuid, newWater);
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.AQUA + "You take a drink."));

        // Update the waterskin
        int newCharges = charges - 1;
        // For example, a dirty waterskin with 3 charges becomes dirty with 2, and one with 1
        // charge becomes a clean empty waterskin. Only empty waterskins can be refilled at water.
        ItemStack updatedWaterskin;
        if (newCharges == 0) {
            updatedWaterskin = createWaterskin(0, false); // Become a *clean*, empty waterskin
        } else {
            updatedWaterskin = createWaterskin(newCharges, isDirty); // Keep dirty/clean status
        }

        // Replace the old waterskin with the updated one, or take one from a stack and add the updated one
        if (waterskin.getAmount() > 1) {
            // Items with different meta cannot share a stack, so one item is split off the stack
            // and the rebuilt waterskin is added elsewhere, or dropped if the inventory is full.
            waterskin.setAmount(waterskin.getAmount() - 1);
            Map<Integer, ItemStack> leftover = player.getInventory().addItem(updatedWaterskin);
            if (!leftover.isEmpty()) {
                player.getWorld().dropItemNaturally(player.getLocation(), leftover.values().iterator().next());
            }
        } else if (hand == EquipmentSlot.HAND) {
            // With a single item, the rebuilt waterskin replaces it directly in the hand that was
            // used.
            player.getInventory().setItemInMainHand(updatedWaterskin);
        } else {
            player.getInventory().setItemInOffHand(updatedWaterskin);
        }
    }
    /**
     * Flowing and source water both have the type WATER. Any block whose data is Waterlogged
     * counts only while its waterlogged flag is set.
     */
    private boolean isWaterSource(Block block) {
        if (block.getType() == Material.WATER) return true;
        if (block.getBlockData() instanceof Waterlogged) {
            return ((Waterlogged) block.getBlockData()).isWaterlogged();
        }
        return false;
    }

    private void fillGlassBottle(Player player) {
        // Nothing is given if the inventory holds no glass bottle.
        if (!removeOneGlassBottle(player)) return;

        // Whether the water is dirty is decided at random for each bottle filled.
        ItemStack waterBottle = createWaterBottle(random.nextInt(100) < DIRTY_WATER_FILL_CHANCE_PERCENT);

        Map<Integer, ItemStack> leftover = player.getInventory().addItem(waterBottle);
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover.values().iterator().next());
        }
    }

    /**
     * Scans the slots in index order, removes one bottle from the first glass-bottle stack found,
     * and reports whether it found any.
     */
    private boolean removeOneGlassBottle(Player player) {
        PlayerInventory inv = player.getInventory();
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item != null && item.getType() == Material.GLASS_BOTTLE) {
                if (item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                    // The change is written back with setItem, so the slot is updated even if the
                    // item returned by getItem is a copy.
                    inv.setItem(slot, item);
                } else {
                    inv.setItem(slot, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The custom name and lore are only for display. The other methods recognize these bottles
     * only by the PDC key set here.
     */
    private ItemStack createWaterBottle(boolean isDirty) {
        ItemStack bottle = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) bottle.getItemMeta();
        // If the item has no meta, a plain untagged potion is returned, which the drink and
        // furnace handlers ignore.
        if (meta == null) return bottle;

        NamespacedKey key = isDirty ? DIRTY_WATER_KEY : CLEAN_WATER_KEY;
        meta.setDisplayName(isDirty ? ChatColor.DARK_GRAY + "Dirty Water" : ChatColor.AQUA + "Clean Water");
        meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        meta.setLore(isDirty ?
                Collections.singletonList(ChatColor.GRAY + "Can be purified in a furnace or campfire") :
                Collections.singletonList(ChatColor.BLUE + "Safe to drink"));

        bottle.setItemMeta(meta);
        return bottle;
    }

    /**
     * Builds every waterskin from scratch, so two waterskins with the same charges and dirty state
     * have identical meta and can match recipe inputs and stack together.
     */
    private ItemStack createWaterskin(int charges, boolean isDirty) {
        ItemStack waterskin = new ItemStack(Material.LEATHER);
        ItemMeta meta = waterskin.getItemMeta();
        if (meta == null) return waterskin;

        // The maximum is read only for the lore text, so waterskins created before a config change
        // keep their old "n/max" line.
        int maxCharges = config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES);
        // Set all NBT data, including dirty status.
        meta.getPersistentDataContainer().set(WATERSKIN_KEY, PersistentDataType.BYTE, (byte) 1);
        meta.getPersistentDataContainer().set(WATERSKIN_CHARGES_KEY, PersistentDataType.INTEGER, charges);
        meta.getPersistentDataContainer().set(WATERSKIN_DIRTY_KEY, PersistentDataType.BYTE, (byte) (isDirty ? 1 : 0));

        // Name based on dirty status, even if full.
        meta.setDisplayName(isDirty ? ChatColor.DARK_GRAY + "Dirty Waterskin" : ChatColor.AQUA + "Waterskin");
        // The enchantment only gives the item a glint. HIDE_ENCHANTS hides the enchantment
        // listing, and true allows the level to bypass restrictions.
        meta.addEnchant(Enchantment.INFINITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        List<String> lore = new ArrayList<>();
        // Zero charges show "Empty". Otherwise the lore reads, for example, "Charges: 2/3".
        if (charges == 0) {
            lore.add(ChatColor.GRAY + "Empty");
        } else {
            lore.add(ChatColor.GRAY + "Charges: " + charges + "/" + maxCharges);
        }
        meta.setLore(lore);

        waterskin.setItemMeta(meta);
        return waterskin;
    }
    /**
     * Recognizes a waterskin only by the marker key, never by material or name.
     */
    private boolean isWaterskin(ItemStack item) {
        return item != null && item.hasItemMeta() &&
                item.getItemMeta().getPersistentDataContainer().has(WATERSKIN_KEY);
    }

    /**
     * Non-waterskins and waterskins without the charges key both count as 0, which is the value
     * fillWaterskin checks for.
     */
    private int getWaterskinCharges(ItemStack waterskin) {
        if (!isWaterskin(waterskin)) return 0;
        return waterskin.getItemMeta().getPersistentDataContainer()
                .getOrDefault(WATERSKIN_CHARGES_KEY, PersistentDataType.INTEGER, 0);
    }
    /**
     * The item counts as dirty only when the stored byte is exactly 1. A missing key counts as
     * clean.
     */
    private boolean isWaterskinDirty(ItemStack waterskin) {
        if (!isWaterskin(waterskin)) return false;
        return waterskin.getItemMeta().getPersistentDataContainer()
                .getOrDefault(WATERSKIN_DIRTY_KEY, PersistentDataType.BYTE, (byte)0) == 1;
    }

    /**
     * Fires for every consumed item, but only tagged bottles change water. The event is never
     * cancelled, so vanilla consumption still happens.
     */
    @EventHandler
    public void onPlayerDrink(PlayerItemConsumeEvent event) {
        // Items without meta cannot carry the tags, so they are skipped before the container is
        // read.
        if (event.getItem() == null || !event.getItem().hasItemMeta()) return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        ItemStack consumedItem = event.getItem(); // Get the consumed item

        if (consumedItem.getItemMeta().getPersistentDataContainer().has(DIRTY_WATER_KEY)) {
            int maxWater = config.getInt("water-levels.max-water", DEFAULT_MAX_WATER);
            int restoreAmount = config.getInt("water-levels.dirty-water-restore", DIRTY_WATER_RESTORE_AMOUNT);
            double currentWater = playerWater.getOrDefault(uuid, (double) maxWater);
            // For example, 40 plus the default 5 gives 45, and 97 plus 5 is capped to 100.
            double newWater = Math.min(maxWater, currentWater + restoreAmount);
            playerWater.put(uuid, newWater);

            int poisonDuration = config.getInt("effects.dirty-water.poison-duration", DIRTY_WATER_POISON_DURATION_TICKS);
            int poisonStrength = config.getInt("effects.dirty-water.poison-strength", DIRTY_WATER_POISON_STRENGTH);
            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, poisonDuration, poisonStrength));
        }
        else if (consumedItem.getItemMeta().getPersistentDataContainer().has(CLEAN_WATER_KEY)) {
            int maxWater = config.getInt("water-levels.max-water", DEFAULT_MAX_WATER);
            int restoreAmount = config.getInt("water-levels.clean-water-restore", CLEAN_WATER_RESTORE_AMOUNT);
            double currentWater = playerWater.getOrDefault(uuid, (double) maxWater);
            double newWater = Math.min(maxWater, currentWater + restoreAmount);
            // Clean water gives no effect, only the larger restore, which is 20 by default.
            playerWater.put(uuid, newWater);
        }
    }

    /**
     * Only dirty bottles trigger a start notice. Waterskins start smelting without one.
     */
    @EventHandler
    public void onFurnaceStart(FurnaceStartSmeltEvent event) {
        if (isDirtyWater(event.getSource())) {
            notifyNearbyPlayers(event.getBlock(), ChatColor.GOLD + "Water purification started...");
        }
    }

    /**
     * Sets the result to a freshly built item. The waterskin branch always returns a clean
     * waterskin at the current configured maximum, whatever charges the input had.
     */
    @EventHandler
    public void onFurnaceCook(FurnaceSmeltEvent event) {
        if (isDirtyWater(event.getSource())) {
            event.setResult(createWaterBottle(false));
            notifyNearbyPlayers(event.getBlock(), ChatColor.GREEN + "Water purified in furnace!");
        } else if (isWaterskin(event.getSource()) && isWaterskinDirty(event.getSource())) {
            int maxCharges = config.getInt("waterskin.max-charges", DEFAULT_WATERSKIN_MAX_CHARGES);
            event.setResult(createWaterskin(maxCharges, false)); // Cleaned waterskin
            notifyNearbyPlayers(event.getBlock(), ChatColor.GREEN + "Waterskin purified!");
        }
    }

    /**
     * Checks only for the dirty bottle key. Waterskins use their own dirty byte instead.
     */
    private boolean isDirtyWater(ItemStack item) {
        return item != null && item.hasItemMeta() &&
                item.getItemMeta().getPersistentDataContainer().has(DIRTY_WATER_KEY);
    }

    /**
     * The box reaches 3 blocks in each direction from the block's location, which is its corner,
     * so the box is slightly off-centre.
     */
    private void notifyNearbyPlayers(Block block, String message) {
        block.getWorld().getNearbyEntities(block.getLocation(), NEARBY_ENTITY_RADIUS, NEARBY_ENTITY_RADIUS, NEARBY_ENTITY_RADIUS)
                .stream()
                .filter(entity -> entity instanceof Player)
                .map(entity -> (Player) entity)
                .forEach(player -> player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message)));
    }

    /**
     * Runs every 200 ticks for each loaded online player. It lowers the level, re-applies custom
     * effects, warns when low, and starts or stops the dehydration task.
     */
    private void updatePlayerThirst(Player player) {
        UUID uuid = player.getUniqueId();
        double currentWater = playerWater.getOrDefault(uuid, (double) DEFAULT_MAX_WATER);

        // Upper-cased to match the keys stored by loadBiomeLossRates.
        String biomeName = player.getLocation().getBlock().getBiome().name().toUpperCase(Locale.ROOT);
        // The fallback goes from the biome's own rate to the DEFAULT entry, then to 0.33 if even
        // that entry is missing.
        double lossRate = biomeLossRates.getOrDefault(biomeName, biomeLossRates.getOrDefault("DEFAULT", 0.33)); // Use config default

        Set<PlayerActivity> activities = playerActivities.getOrDefault(uuid, Collections.emptySet());
        // Multipliers compound. For example, with the default at 1.0, sprinting at 1.5 and jumping
        // at 1.2, a desert rate of 0.66 becomes 0.66 × 1.8 = 1.188 per run.
        double activityMultiplier = config.getDouble("water-loss.activity-multipliers.default", 1.0);
        if (activities.contains(PlayerActivity.SPRINTING)) {
            activityMultiplier *= config.getDouble("water-loss.activity-multipliers.sprinting", 1.0);
        }
        if (activities.contains(PlayerActivity.JUMPING)) {
            activityMultiplier *= config.getDouble("water-loss.activity-multipliers.jumping", 1.0);
        }
        if (activities.contains(PlayerActivity.SWIMMING)) {
            activityMultiplier *= config.getDouble("water-loss.activity-multipliers.swimming", 1.0);
        }
        if (activities.contains(PlayerActivity.MINING)) {
            activityMultiplier *= config.getDouble("water-loss.activity-multipliers.mining", 1.0);
        }
        if (activities.contains(PlayerActivity.FIGHTING)) {// Check for FIGHTING
            activityMultiplier *= config.getDouble("water-loss.activity-multipliers.fighting", 1.0);
        }
        lossRate *= activityMultiplier;
        // The level never goes below zero, so repeated runs at zero keep it at 0 rather than going
        // negative.
        double newWater = Math.max(0, currentWater - lossRate);
        playerWater.put(uuid, newWater);
        applyCustomPotionEffects(player, newWater); // Apply other effects

        // The warning covers levels above 0 up to 20, and creative players do not see it. Their
        // water still drains.
        if (newWater <= LOW_WATER_WARNING_THRESHOLD && newWater > 0 && player.getGameMode() != GameMode.CREATIVE) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ChatColor.YELLOW + "Low water! (" + (int) newWater + "/100)"));
        }

        // The containsKey check keeps a player to one damage task. Rising above zero cancels it
        // here, and the task also stops itself.
        if (newWater <= 0 && !damageTasks.containsKey(uuid)) {
            startDehydrationTask(player);
        } else if (newWater > 0 && damageTasks.containsKey(uuid)) {
            BukkitRunnable task = damageTasks.remove(uuid);
            if (task != null) task.cancel();
        }
    }

    /**
     * The task also stops itself when the player goes offline, dies, or has water above zero. A
     * missing entry defaults to 1.0, which counts as above zero.
     */
    private void startDehydrationTask(Player player) {
        UUID uuid = player.getUniqueId();
        int damageAmount = config.getInt("effects.dehydration.damage-amount", DEFAULT_DEHYDRATION_DAMAGE);
        long damageIntervalTicks = config.getLong("effects.dehydration.damage-interval-ticks", DEHYDRATION_DAMAGE_INTERVAL_TICKS);

        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isOnline() || player.isDead() || playerWater.getOrDefault(uuid, 1.0) > 0) {
                    cancel();
                    damageTasks.remove(uuid);
                    return;
                }

                // Damage is in half-hearts. The message halves and truncates it, so 2 shows as 1
                // heart and 3 also shows as 1.
                player.damage(damageAmount);
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        new TextComponent(ChatColor.RED + "Dehydrated! (-" + (int)(damageAmount / 2.0) + " hearts)"));
            }
        };

        // Even with a delay of 0 the first run comes on a later tick, so the map entry is stored
        // before the task can remove it.
        task.runTaskTimer(this, 0L, damageIntervalTicks);
        damageTasks.put(uuid, task);
    }

    /**
     * Shows the level as the experience progress value. For example, 37.5 becomes 0.375, and
     * values are clamped between 0 and 1.
     */
    private void updateWaterBarDisplay(Player player) {
        UUID uuid = player.getUniqueId();
        double waterLevel = playerWater.getOrDefault(uuid, (double) DEFAULT_MAX_WATER);
        float waterPercentage = (float) Math.min(1, Math.max(0, waterLevel / DEFAULT_MAX_WATER));
        // setExp overwrites the player's real experience progress within their current level every
        // second.
        player.setExp(waterPercentage);
    }

    /**
     * Does nothing unless effects.custom-effects.enabled is true. Otherwise it removes the effects
     * it applied last time and applies one band: at or below 10 only critical-low (for example,
     * 8), and above 10 up to 20 the low band (for example, 15).
     */
    private void applyCustomPotionEffects(Player player, double waterLevel) {
        if (!config.getBoolean("effects.custom-effects.enabled", false)) return;

        Set<PotionEffectType> playerActiveEffects = activeCustomPotionEffects.computeIfAbsent(player.getUniqueId(), k -> ConcurrentHashMap.newKeySet());
        //Remove any active custom potion effects.
        for (PotionEffectType type : playerActiveEffects) {
            // Removal is by effect type, so an effect of the same type from another source is
            // removed as well.
            if (player.hasPotionEffect(type)) {  // Check if the effect is actually present
                player.removePotionEffect(type);
            }
        }
        // Cleared before reapplying, so the set only holds what is applied for the current level.
        playerActiveEffects.clear();
        if (waterLevel <= LOW_WATER_SLOWNESS_THRESHOLD) {
            applyEffectsFromConfig(player, "effects.custom-effects.critical-low");
        } else if (waterLevel <= LOW_WATER_WARNING_THRESHOLD) {
            applyEffectsFromConfig(player, "effects.custom-effects.low");
        }
    }

    /**
     * Each config entry needs a type string plus integer duration and amplifier. Entries are
     * applied as ambient effects without particles.
     */
    private void applyEffectsFromConfig(Player player, String configPath) {
        List<Map<?, ?>> effectsList = config.getMapList(configPath);

        for (Map<?, ?> effectMap : effectsList) {
            try {
                String typeName = (String) effectMap.get("type");
                // A missing key fails when the value is unboxed, and a non-integer value fails the
                // cast. Either error is caught below, skipping only that entry.
                int duration = (int) effectMap.get("duration");
                int amplifier = (int) effectMap.get("amplifier");
                PotionEffectType type = PotionEffectType.getByName(typeName);

                if (type != null) {
                    player.addPotionEffect(new PotionEffect(type, duration, amplifier, true, false));
                    // Adds to the same set that applyCustomPotionEffects cleared, so the next run
                    // knows what to remove.
                    activeCustomPotionEffects.computeIfAbsent(player.getUniqueId(), k -> ConcurrentHashMap.newKeySet()).add(type);
                } else {
                    getLogger().warning("Unknown PotionEffectType in config: " + typeName);
                }
            } catch (Exception e) {
                getLogger().severe("Error parsing custom potion effect from config at " + configPath + ": " + e.getMessage());
            }
        }
    }
    /**
     * Unlike the internal lookups, which fall back to 100, this returns null for a player with no
     * loaded entry.
     */
    public Double getPlayerWaterLevel(UUID uuid) {
        return playerWater.get(uuid);
    }
}
