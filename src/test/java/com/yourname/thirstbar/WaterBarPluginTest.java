/*
 * Exercises WaterBarPlugin end to end on a StandinServer built in a fresh temporary folder. Each
 * test first calls start, which can rewrite lines of the bundled config.yml, clears the captured
 * log, loads PlaceholderAPIPlugin when asked and then the plugin from plugin.yml, and joins Alex.
 * Tests then advance the scheduler with tick and fire Bukkit events through callEvent. They assert
 * on water levels, chat and action-bar lines, inventory, potion effects, blocks and the YAML
 * files. The static log collects every message sent to the "ThirstBar" logger, so a test can check
 * what the plugin reported while enabling.
 */
package com.yourname.thirstbar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

class WaterBarPluginTest {
    /**
     * Static because the filter installed below is set once per JVM; start clears it so each test
     * sees only its own messages.
     */
    private static final List<String> log = new ArrayList<>();
    private static final Logger LOGGER = Logger.getLogger("ThirstBar");

    static {
        // ArrayList.add always returns true, so the filter records the raw message (getMessage,
        // not the formatted text) and still lets every record through to the handlers.
        LOGGER.setFilter(record -> log.add(record.getMessage()));
    }

    /**
     * JUnit gives each test a new empty directory, so the config.yml and player.yml under
     * folder/ThirstBar never carry over between tests.
     */
    @TempDir
    File folder;
    StandinServer server;
    WaterBarPlugin plugin;
    StandinPlayer alex;

    // Starts ThirstBar on the stand-in server and Alex joins; each setting ("key: value") replaces that line of config.yml.
    private void start(boolean placeholderApi, String... settings) throws Exception {
        // With no settings nothing is written here, and the first test relies on the plugin
        // creating config.yml itself.
        if (settings.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
            // (?m) makes ^ match at every line start, the captured indent is kept, and the key is
            // everything before the first colon, so "starting-water: 20" replaces the first line
            // of any indentation whose key is starting-water. The whole setting goes into the
            // replacement string, so it may not hold $ or a backslash.
            for (String setting : settings) config = config.replaceFirst("(?m)^( *)" + setting.split(":")[0] + ":.*", "$1" + setting);
            // Files.writeString does not create parent directories, so the data folder must exist
            // first.
            new File(folder, "ThirstBar").mkdirs();
            Files.writeString(new File(folder, "ThirstBar/config.yml").toPath(), config);
        }
        log.clear();
        server = new StandinServer(folder);
        // PlaceholderAPI is loaded before ThirstBar so that it is already present while ThirstBar
        // enables; without it the plugin logs the "not found" line checked in the first test.
        if (placeholderApi) server.load(new StringReader(PlaceholderAPIPlugin.PLUGIN_YML));
        load();
        // Alex joins after the plugin loads, so the plugin sees the join.
        alex = server.join("Alex");
    }

    /**
     * Kept separate from start because the restart test loads the plugin after a player has
     * already joined.
     */
    private void load() throws Exception {
        plugin = (WaterBarPlugin) server.load(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml"), UTF_8));
    }

    private void saveLevel(String name, double water) throws Exception {
        new File(folder, "ThirstBar").mkdirs();
        // Builds the name-based id from "OfflinePlayer:" plus the name; the dehydration tests
        // depend on it matching the id join gives, since their saved zero levels must be read for
        // Alex and Steve.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
        // CREATE plus APPEND lets two calls build one file holding two top-level ids; it must run
        // before start so the plugin finds the levels.
        Files.writeString(new File(folder, "ThirstBar/player.yml").toPath(), id + ":\n  water: " + water + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private double level(StandinPlayer player) { return plugin.getPlayerWaterLevel(player.getUniqueId()); }

    /**
     * Strips colour codes from the newest line; the list must not be empty, or get throws.
     */
    private static String last(List<String> lines) { return ChatColor.stripColor(lines.get(lines.size() - 1)); }

    private static String name(ItemStack item) { return ChatColor.stripColor(item.getItemMeta().getDisplayName()); }

    private static String lore(ItemStack item) { return ChatColor.stripColor(item.getItemMeta().getLore().get(0)); }

    /**
     * Recipes sit under the "thirstbar" namespace, the lower-cased plugin name.
     */
    private Recipe recipe(String key) { return server.getRecipe(new NamespacedKey("thirstbar", key)); }

    private void tick(long ticks) { server.scheduler.tick(ticks); }

    private void drink(StandinPlayer player, String recipeKey) {
        // Fires a consume event for an exact copy of a recipe's result; nothing is taken from the
        // inventory.
        server.callEvent(new PlayerItemConsumeEvent(player, recipe(recipeKey).getResult()));
    }

    private Block block(int x, int y, Material type) {
        // Every test block sits at z = 0; only x and y vary.
        Block block = server.world.getBlockAt(x, y, 0);
        block.setType(type);
        return block;
    }

    private void rightClick(StandinPlayer player, EquipmentSlot hand, Block block) {
        var inventory = player.getInventory();
        ItemStack item = hand == EquipmentSlot.HAND ? inventory.getItemInMainHand() : inventory.getItemInOffHand();
        // A null block stands for clicking air, which the waterskin tests use to drink.
        Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        server.callEvent(new PlayerInteractEvent(player, action, item, block, hand));
    }

    @Test
    void enableSavesConfigAddsSixRecipesStartsTasksAndLogsMissingPlaceholderApi() throws Exception {
        start(false);
        assertTrue(new File(folder, "ThirstBar/config.yml").isFile());
        assertTrue(new File(folder, "ThirstBar/player.yml").isFile());
        for (String key : List.of("craft_dirty_water", "craft_waterskin", "purify_water_furnace",
                "purify_waterskin_furnace", "purify_water_campfire", "purify_waterskin_campfire")) {
            assertNotNull(recipe(key), key);
        }
        assertTrue(log.contains("PlaceholderAPI not found. Expansion will not be registered."));
        tick(200);
        // One drain step of 0.33 comes after 200 ticks: 100 - 0.33 = 99.67.
        assertEquals(99.67, level(alex), 1e-9);
    }

    @Test
    void waterCommandChecksHelpsAndRefusesTheConsole() throws Exception {
        start(false);
        server.dispatch(server.console, "water check");
        assertEquals("Only players can use this command!", last(server.console.messages));
        server.dispatch(alex, "water");
        assertEquals("Usage: /water <check|give|help>", last(alex.messages));
        server.dispatch(alex, "water check");
        assertEquals("Your water level: 100/100", last(alex.messages));
        server.dispatch(alex, "water help");
        assertEquals("/water help - Show this help", last(alex.messages));
        server.dispatch(alex, "water drink");
        assertEquals("Unknown command. Use /water help", last(alex.messages));
    }

    @Test
    void waterGiveNeedsOpAndDropsTheItemWhenTheInventoryIsFull() throws Exception {
        start(false);
        server.dispatch(alex, "water give clean");
        assertEquals("No permission!", last(alex.messages));
        // A refused give must leave slot 0 empty.
        assertNull(alex.getInventory().getItem(0));
        alex.setOp(true);
        server.dispatch(alex, "water give");
        assertEquals("/water give <clean|dirty|waterskin>", last(alex.messages));
        server.dispatch(alex, "water give clean");
        assertEquals("Given clean item.", last(alex.messages));
        assertEquals("Clean Water", name(alex.getInventory().getItem(0)));
        // Fills slots 1 to 35 so that no slot can take the waterskin, which therefore lands in the
        // world as a dropped item.
        for (int slot = 1; slot < 36; slot++) alex.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        server.dispatch(alex, "water give waterskin");
        assertEquals("Waterskin", name(((Item) server.world.getEntities().get(1)).getItemStack()));
    }

    @Test
    void waterFallsByTheBiomeRateAndWarnsWhenLowOutsideCreative() throws Exception {
        start(false, "starting-water: 20");
        StandinPlayer steve = server.join("Steve");
        steve.setGameMode(GameMode.CREATIVE);
        // After 199 ticks no step has run yet; the 200th tick drains 0.33, and the action bar
        // shows 19.67 as 19.
        tick(199);
        assertEquals(20, level(alex));
        tick(1);
        assertEquals(19.67, level(alex), 1e-9);
        assertEquals("Low water! (19/100)", last(alex.actionBar));
        // Steve, in creative mode, gets no low-water warning.
        assertTrue(steve.actionBar.isEmpty());
        Block ground = alex.getLocation().getBlock();
        // The biome is read at Alex's own block: desert drains 0.66 per step and snowy plains
        // 0.16, against 0.33 in the default biome.
        ground.setBiome(Biome.DESERT);
        tick(200);
        assertEquals(19.67 - 0.66, level(alex), 1e-9);
        ground.setBiome(Biome.SNOWY_PLAINS);
        tick(200);
        assertEquals(19.67 - 0.66 - 0.16, level(alex), 1e-9);
    }

    @Test
    void activitiesMultiplyTheLossAndWearOff() throws Exception {
        start(false);
        Location from = alex.getLocation();
        // Activity starts four ticks before the step at 200, so that step runs while all five
        // factors are in force.
        tick(196);
        alex.setSprinting(true);
        alex.inWater = true;
        server.callEvent(new PlayerMoveEvent(alex, from, from.clone().add(0, 0.4, 0)));
        server.callEvent(new BlockBreakEvent(from.getBlock(), alex));
        server.callEvent(new EntityDamageByEntityEvent(alex));
        tick(4);
        // 0.33 × 1.5 × 1.2 × 1.3 × 1.2 × 1.5 = 1.38996, leaving 98.61004.
        double loss = 0.33 * 1.5 * 1.2 * 1.3 * 1.2 * 1.5;
        assertEquals(100 - loss, level(alex), 1e-9);
        alex.setSprinting(false);
        alex.inWater = false;
        // After sprinting and swimming stop and a flat move, the next step drains a plain 0.33, so
        // by then all five factors have lapsed.
        server.callEvent(new PlayerMoveEvent(alex, from, from));
        tick(200);
        assertEquals(100 - loss - 0.33, level(alex), 1e-9);
    }

    @Test
    void dehydrationDamagesUntilWaterRisesOrThePlayerLeaves() throws Exception {
        saveLevel("Alex", 0);
        saveLevel("Steve", 0);
        start(false);
        StandinPlayer steve = server.join("Steve");
        // At level 0 the first damage comes by tick 201: 20 health to 18, shown as one heart.
        tick(201);
        assertEquals(18, alex.getHealth());
        assertEquals("Dehydrated! (-1 hearts)", last(alex.actionBar));
        // Both players lose another 2 health within the next 80 ticks.
        tick(80);
        assertEquals(16, alex.getHealth());
        assertEquals(16, steve.getHealth());
        // Purified water lifts Alex above zero and Steve leaves, so neither takes further damage
        // over the next step.
        drink(alex, "purify_water_furnace");
        server.quit(steve);
        tick(200);
        assertEquals(16, alex.getHealth());
        assertEquals(16, steve.getHealth());
    }

    @Test
    void customEffectsFollowTheWaterLevelAndUnknownNamesAreLogged() throws Exception {
        // THIRST is not a potion effect type, so it is logged while SLOWNESS is still applied.
        start(false, "enabled: true", "starting-water: 11",
                "low: [{type: SLOWNESS, duration: 220, amplifier: 0}, {type: THIRST, duration: 220, amplifier: 0}]");
        tick(200);
        assertTrue(log.contains("Unknown PotionEffectType in config: THIRST"));
        assertEquals(0, alex.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertFalse(alex.hasPotionEffect(PotionEffectType.WEAKNESS));
        // Three more steps bring the level from 10.67 to 9.68, where slowness rises to amplifier 1
        // and weakness appears.
        tick(600);
        assertEquals(1, alex.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertTrue(alex.hasPotionEffect(PotionEffectType.WEAKNESS));
        // Adding 20 gives 29.68, and after the next step neither effect remains.
        drink(alex, "purify_water_furnace");
        tick(200);
        assertFalse(alex.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertFalse(alex.hasPotionEffect(PotionEffectType.WEAKNESS));
    }

    @Test
    void theXpBarShowsTheWaterLevel() throws Exception {
        start(false, "starting-water: 50");
        tick(20);
        // Exp is level over maximum: 50 / 100 = 0.5.
        assertEquals(0.5f, alex.getExp());
    }

    @Test
    void drinkingBottlesRestoresWaterUpToTheMaximum() throws Exception {
        start(false, "starting-water: 50");
        // Dirty water adds 5 and poisons, and purified water adds 20; 75 + 20 + 20 would be 115,
        // but the level stops at 100.
        drink(alex, "craft_dirty_water");
        assertEquals(55, level(alex));
        assertTrue(alex.hasPotionEffect(PotionEffectType.POISON));
        drink(alex, "purify_water_furnace");
        assertEquals(75, level(alex));
        drink(alex, "purify_water_furnace");
        drink(alex, "purify_water_furnace");
        assertEquals(100, level(alex));
    }

    @Test
    void glassBottlesFillAtWaterAndWaterloggedBlocks() throws Exception {
        start(false);
        alex.getInventory().setItem(0, new ItemStack(Material.GLASS_BOTTLE, 3));
        // With slots 1 to 35 full, each filled bottle is dropped rather than stacked into the
        // inventory.
        for (int slot = 1; slot < 36; slot++) alex.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        rightClick(alex, EquipmentSlot.HAND, block(1, 63, Material.WATER));
        Block slab = block(2, 64, Material.OAK_SLAB);
        // A dry slab fills nothing, so the count stays at 2 until the slab is waterlogged.
        rightClick(alex, EquipmentSlot.HAND, slab);
        assertEquals(2, alex.getInventory().getItem(0).getAmount());
        Waterlogged data = (Waterlogged) slab.getBlockData();
        data.setWaterlogged(true);
        slab.setBlockData(data);
        rightClick(alex, EquipmentSlot.HAND, slab);
        assertEquals(1, alex.getInventory().getItem(0).getAmount());
        List<String> drops = server.world.getEntities().stream()
                .filter(entity -> entity instanceof Item).map(entity -> name(((Item) entity).getItemStack())).toList();
        assertEquals(2, drops.size());
        // The test accepts either Dirty or Clean Water for each of the two drops.
        assertTrue(List.of("Dirty Water", "Clean Water").containsAll(drops));
    }

    @Test
    void waterskinIsCraftedFilledAndDrunkFromEitherHand() throws Exception {
        start(false, "starting-water: 50");
        ShapedRecipe recipe = (ShapedRecipe) recipe("craft_waterskin");
        assertArrayEquals(new String[] {"LSL", "SGS", "LSL"}, recipe.getShape());
        var inventory = alex.getInventory();
        inventory.setItemInMainHand(recipe.getResult());
        rightClick(alex, EquipmentSlot.HAND, null);
        assertEquals("Waterskin is empty!", last(alex.actionBar));
        Block water = block(1, 63, Material.WATER);
        // Filling from a water block turns the empty skin dirty with 3 of 3 charges.
        rightClick(alex, EquipmentSlot.HAND, water);
        assertEquals("Dirty Waterskin", name(inventory.getItemInMainHand()));
        assertEquals("Charges: 3/3", lore(inventory.getItemInMainHand()));
        inventory.setItemInOffHand(inventory.getItemInMainHand());
        inventory.setItemInMainHand(null);
        // Three sips from the off hand: 50 + 3 × 5 = 65, with poison, after which the skin reverts
        // to an empty Waterskin.
        for (int charge = 0; charge < 3; charge++) rightClick(alex, EquipmentSlot.OFF_HAND, null);
        assertEquals(65, level(alex));
        assertTrue(alex.hasPotionEffect(PotionEffectType.POISON));
        assertEquals("Waterskin", name(inventory.getItemInOffHand()));
        assertEquals("Empty", lore(inventory.getItemInOffHand()));
        // Refilling from the off hand empties that hand, and the filled skin shows up in the empty
        // main hand.
        rightClick(alex, EquipmentSlot.OFF_HAND, water);
        assertEquals(Material.AIR, inventory.getItemInOffHand().getType());
        assertEquals("Dirty Waterskin", name(inventory.getItemInMainHand()));
        // With two filled skins stacked, drinking splits one off: the hand keeps one, and the
        // sipped skin, now 2 of 3, is found in slot 1.
        inventory.getItemInMainHand().setAmount(2);
        rightClick(alex, EquipmentSlot.HAND, null);
        assertEquals(1, inventory.getItemInMainHand().getAmount());
        assertEquals("Charges: 2/3", lore(inventory.getItem(1)));
    }

    @Test
    void furnacesAndCampfiresPurifyAndTellPlayersNearby() throws Exception {
        start(false);
        alex.setOp(true);
        server.dispatch(alex, "water give waterskin");
        // Slot 0 was empty, so the given waterskin lands in the main hand and is filled there.
        rightClick(alex, EquipmentSlot.HAND, block(1, 63, Material.WATER));
        ItemStack dirtySkin = alex.getInventory().getItemInMainHand();
        ItemStack dirty = recipe("craft_dirty_water").getResult();
        for (String key : List.of("purify_water_furnace", "purify_water_campfire", "purify_waterskin_furnace",
                "purify_waterskin_campfire")) {
            CookingRecipe<?> cooking = (CookingRecipe<?>) recipe(key);
            // Each cooking recipe must accept the matching dirty item as input.
            assertTrue(cooking.getInputChoice().test(key.contains("skin") ? dirtySkin : dirty), key);
            assertTrue(name(cooking.getResult()).matches("Clean Water|Waterskin"), key);
        }
        Block furnace = block(2, 64, Material.FURNACE);
        server.callEvent(new FurnaceStartSmeltEvent(furnace, dirty));
        assertEquals("Water purification started...", last(alex.actionBar));
        // Source and result start as the same dirty item; the listener must swap in the clean
        // result.
        FurnaceSmeltEvent smelt = new FurnaceSmeltEvent(furnace, dirty, dirty);
        server.callEvent(smelt);
        assertEquals("Clean Water", name(smelt.getResult()));
        assertEquals("Water purified in furnace!", last(alex.actionBar));
        smelt = new FurnaceSmeltEvent(furnace, dirtySkin, dirtySkin);
        server.callEvent(smelt);
        assertEquals("Waterskin", name(smelt.getResult()));
        assertEquals("Waterskin purified!", last(alex.actionBar));
        int lines = alex.actionBar.size();
        // A furnace at x = 5 adds no action-bar line for Alex, while the one at x = 2 did.
        server.callEvent(new FurnaceStartSmeltEvent(block(5, 64, Material.FURNACE), dirty));
        assertEquals(lines, alex.actionBar.size());
    }

    @Test
    void dirtyWaterIsCraftedFromABottleAndDirt() throws Exception {
        start(false);
        ShapelessRecipe recipe = (ShapelessRecipe) recipe("craft_dirty_water");
        assertEquals(List.of(Material.GLASS_BOTTLE, Material.DIRT),
                recipe.getIngredientList().stream().map(ItemStack::getType).toList());
        assertEquals("Dirty Water", name(recipe.getResult()));
    }

    @Test
    void rainFillsSkyExposedCauldronsUpToTheMaximum() throws Exception {
        // A chance of 1.0 makes every rain check fill, so the levels below are fixed.
        start(false, "fill-chance: 1.0");
        Block open = block(2, 64, Material.CAULDRON);
        Block roofed = block(-2, 64, Material.CAULDRON);
        // Stone two blocks above the roofed cauldron cuts off its sky light.
        block(-2, 66, Material.STONE);
        // Without a storm nothing fills.
        tick(100);
        assertEquals(Material.CAULDRON, open.getType());
        server.world.setStorm(true);
        tick(100);
        assertEquals(1, ((Levelled) open.getBlockData()).getLevel());
        // Three is the cauldron maximum, and the roofed one stays plain CAULDRON.
        tick(300);
        assertEquals(3, ((Levelled) open.getBlockData()).getLevel());
        assertEquals(Material.CAULDRON, roofed.getType());
    }

    @Test
    void levelsAreSavedToPlayerYmlAndReadOnJoinAndEnable() throws Exception {
        start(false);
        server.join("Steve");
        File data = new File(folder, "ThirstBar/player.yml");
        String path = alex.getUniqueId() + ".water";
        // The level is written to player.yml as soon as a player joins.
        assertEquals(100, YamlConfiguration.loadConfiguration(data).getDouble(path, -1));
        // After 6000 ticks, 30 steps, the file holds 100 - 9.9 = 90.1.
        tick(6000);
        assertEquals(100 - 30 * 0.33, YamlConfiguration.loadConfiguration(data).getDouble(path, -1), 1e-9);
        tick(200);
        server.quit(alex);
        // Quitting and rejoining keeps the in-memory level of 31 steps, 89.77.
        alex = server.join("Alex");
        assertEquals(100 - 31 * 0.33, level(alex), 1e-9);
        server.stop();
        server = new StandinServer(folder);
        // Alex joins before the new plugin loads, so the level must be read on enable, while
        // Steve's is read on his later join; both had 31 steps.
        alex = server.join("Alex");
        load();
        StandinPlayer steve = server.join("Steve");
        assertEquals(100 - 31 * 0.33, level(alex), 1e-9);
        assertEquals(100 - 31 * 0.33, level(steve), 1e-9);
    }

    @Test
    void respawnResetsWaterAndStopsDehydrationAndActivities() throws Exception {
        saveLevel("Alex", 0);
        start(false);
        alex.setSprinting(true);
        // Sprinting is set before dehydration, so the respawn check below also shows the
        // multiplier is gone.
        server.callEvent(new PlayerMoveEvent(alex, alex.getLocation(), alex.getLocation()));
        tick(201);
        assertEquals(18, alex.getHealth());
        server.callEvent(new PlayerRespawnEvent(alex));
        assertEquals(100, level(alex));
        // Respawn resets to 100; the next step, at tick 400, drains a plain 0.33, and health stays
        // at 18.
        tick(199);
        assertEquals(99.67, level(alex), 1e-9);
        assertEquals(18, alex.getHealth());
    }

    @Test
    void placeholdersShowTheWaterLevel() throws Exception {
        start(true, "starting-water: 50", "max-water: 200");
        assertTrue(log.contains("PlaceholderAPI expansion registered successfully."));
        server.dispatch(server.console,
                "papi parse Alex %thirstbar_water_level% %thirstbar_water_level_formatted% %thirstbar_water_percentage%");
        // With a maximum of 200, 50 is 25 percent, and the formatted value keeps one decimal.
        assertEquals("50 50.0 25", last(server.console.messages));
        // Ten segments at 25 percent give 2 filled and 8 empty.
        assertEquals("§7[§9█§9█§8█§8█§8█§8█§8█§8█§8█§8█§7]", PlaceholderAPI.setPlaceholders(alex, "%thirstbar_water_bar%"));
        // An unknown placeholder name is left as written.
        assertEquals("%thirstbar_thirst%", PlaceholderAPI.setPlaceholders(alex, "%thirstbar_thirst%"));
        // A random id the plugin has never seen reads 100, not the configured start of 50.
        OfflinePlayer stranger = UUID::randomUUID;
        assertEquals("100", PlaceholderAPI.setPlaceholders(stranger, "%thirstbar_water_level%"));
    }
}
