// Stand-in for a world of the server: its blocks by coordinates (air until set) and the entities in it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

public class HostWorld implements World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public HostWorld(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    /** A copy, as on the server, so that callers may remove entities while they go through it. */
    @Override
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        HostEntity entity = new HostEntity(this, type, null);
        entities.add(entity);
        return entity;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(List.of(x, y, z), key -> new HostBlock(x, y, z)); }

    @Override
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    /** Places a bed whose foot is at x, y, z and whose head lies next to it towards facing. */
    public void placeBed(int x, int y, int z, BlockFace facing, Material material) {
        Block foot = getBlockAt(x, y, z);
        for (Bed.Part part : Bed.Part.values()) {
            Block block = part == Bed.Part.FOOT ? foot : foot.getRelative(facing);
            block.setType(material);
            block.setBlockData(new Bed() {
                @Override public Part getPart() { return part; }
                @Override public BlockFace getFacing() { return facing; }
            });
        }
    }

    public class HostBlock implements Block {
        private final int x, y, z;
        private Material type = Material.AIR;
        private BlockData data;

        private HostBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() { return type; }

        @Override
        public void setType(Material type) {
            this.type = type;
            data = null;
        }

        @Override
        public BlockData getBlockData() { return data; }

        @Override
        public void setBlockData(BlockData data) { this.data = data; }

        @Override
        public Block getRelative(BlockFace face) { return getBlockAt(x + face.getModX(), y, z + face.getModZ()); }

        @Override
        public Location getLocation() { return new Location(HostWorld.this, x, y, z); }

        @Override
        public boolean breakNaturally() {
            if (type == Material.AIR) return false;
            setType(Material.AIR);
            return true;
        }
    }

    /**
     * An armor stand spawned in a world, or a projectile in flight, which no world holds. It keeps only the
     * state that is read back, as the stand-in has no physics, AI, sound or damage for the other flags to change.
     */
    public static class HostEntity implements ArmorStand, Projectile {
        private final UUID uuid = UUID.randomUUID();
        private final EntityType type;
        private final ProjectileSource shooter;
        private final HostWorld world;
        private String customName;
        private boolean visible = true, marker;

        public HostEntity(HostWorld world, EntityType type, ProjectileSource shooter) {
            this.world = world;
            this.type = type;
            this.shooter = shooter;
        }

        @Override public UUID getUniqueId() { return uuid; }
        @Override public EntityType getType() { return type; }
        @Override public ProjectileSource getShooter() { return shooter; }
        @Override public void remove() { if (world != null) world.entities.remove(this); }
        @Override public void setVisible(boolean visible) { this.visible = visible; }
        @Override public boolean isVisible() { return visible; }
        @Override public void setMarker(boolean marker) { this.marker = marker; }
        @Override public boolean isMarker() { return marker; }
        @Override public void setCustomName(String name) { customName = name; }
        @Override public String getCustomName() { return customName; }
        @Override public void setCustomNameVisible(boolean flag) {}
        @Override public void setGravity(boolean gravity) {}
        @Override public void setCanPickupItems(boolean pickup) {}
        @Override public void setInvulnerable(boolean flag) {}
        @Override public void setSilent(boolean flag) {}
        @Override public void setAI(boolean ai) {}
    }
}
