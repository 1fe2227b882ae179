// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Only the damager is kept; Bukkit's event also carries the damaged entity.
 */
public class EntityDamageByEntityEvent extends Event {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager) { this.damager = damager; }

    public Entity getDamager() { return damager; }
}
