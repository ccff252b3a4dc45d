// Stand-in for the Bukkit API type of this name: only the members that are called.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public interface Bed extends BlockData {
    Part getPart();

    BlockFace getFacing();

    enum Part { HEAD, FOOT }
}
