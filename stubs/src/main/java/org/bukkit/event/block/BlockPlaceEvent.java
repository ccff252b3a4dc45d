// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block placed;

    public BlockPlaceEvent(Block placed) { this.placed = placed; }

    public Block getBlockPlaced() { return placed; }
}
