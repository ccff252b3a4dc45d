// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit;

public interface Tag<T> {
    Tag<Material> BEDS = material -> material.name().endsWith("_BED");

    boolean isTagged(T item);
}
