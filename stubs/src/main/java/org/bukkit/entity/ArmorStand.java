// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.entity;

public interface ArmorStand extends Entity {
    void setVisible(boolean visible);

    boolean isVisible();

    void setMarker(boolean marker);

    boolean isMarker();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    void setCanPickupItems(boolean pickup);

    void setInvulnerable(boolean flag);

    void setSilent(boolean flag);

    void setAI(boolean ai);
}
