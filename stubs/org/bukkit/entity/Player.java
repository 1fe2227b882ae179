// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity, OfflinePlayer, CommandSender {
    boolean isOnline();
    boolean isDead();
    void damage(double amount);
    double getHealth();
    boolean addPotionEffect(PotionEffect effect);
    boolean hasPotionEffect(PotionEffectType type);
    PotionEffect getPotionEffect(PotionEffectType type);
    void removePotionEffect(PotionEffectType type);
    void setExp(float exp);
    float getExp();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    boolean isSprinting();
    void setSprinting(boolean sprinting);
    boolean isOnGround();
    boolean isInWater();
    void setOp(boolean op);
    PlayerInventory getInventory();
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            // Throws here, whereas Spigot's sends the component to that chat position.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
