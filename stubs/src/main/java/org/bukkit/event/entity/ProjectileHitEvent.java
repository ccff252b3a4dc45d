// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event implements Cancellable {
    private final Projectile projectile;
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
        this.projectile = projectile;
        this.hitBlock = hitBlock;
    }

    public Projectile getEntity() { return projectile; }

    public Block getHitBlock() { return hitBlock; }
}
