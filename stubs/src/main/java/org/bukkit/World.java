// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    String getName();

    List<Entity> getEntities();

    Entity spawnEntity(Location location, EntityType type);

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);
}
