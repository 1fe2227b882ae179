// Stand-in host: an online player with a place, inventory, health, potion effects, XP bar and action bar.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandinPlayer extends Sender implements Player {
    public final List<String> actionBar = new ArrayList<>();
    public boolean onGround = true;
    public boolean inWater;
    boolean online = true;
    private final UUID id;
    private final Location location;
    private final StandinInventory inventory = new StandinInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private double health = 20;
    private float exp;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sprinting;

    StandinPlayer(String name, UUID id, Location location) {
        super(name);
        this.id = id;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public boolean isDead() { return health <= 0; }

    /**
     * Lowers health directly, with none of the armour, events or creative immunity that a server
     * applies.
     */
    @Override
    public void damage(double amount) { health = Math.max(0, health - amount); }

    @Override
    public double getHealth() { return health; }

    /**
     * Always replaces the current effect of that type, whereas a server keeps a stronger or longer
     * one unless forced.
     */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    @Override
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public void setExp(float exp) { this.exp = exp; }

    @Override
    public float getExp() { return exp; }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    @Override
    public boolean isSprinting() { return sprinting; }

    @Override
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    @Override
    public boolean isOnGround() { return onGround; }

    @Override
    public boolean isInWater() { return inWater; }

    @Override
    public StandinInventory getInventory() { return inventory; }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent component) {
                actionBar.add(component.toPlainText());
                System.out.println("[" + getName() + " action bar] " + ChatColor.stripColor(component.toPlainText()));
            }
        };
    }
}
