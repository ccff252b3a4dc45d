// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    void remove();
}
