// Stand-in for a player on the server: the item in its main hand, where its eyes are and where it looks,
// and the messages and action bars it is sent. Its actions fire the events the server fires for them.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class HostPlayer extends Sender implements Player {
    public final List<String> actionBars = new ArrayList<>();
    public Material item = Material.AIR;
    public boolean online = true;
    private final UUID uuid = UUID.randomUUID();
    private Location eye;
    private double dx, dy, dz;

    public HostPlayer(String name, boolean op) { super(name, op); }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    @Override
    public void remove() { online = false; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public PlayerInventory getInventory() { return () -> new ItemStack(item); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                (position == ChatMessageType.ACTION_BAR ? actionBars : messages).add(BaseComponent.toPlainText(components));
            }
        };
    }

    /** Puts the player's eyes at eye, looking along the direction dx, dy, dz. */
    public void look(Location eye, double dx, double dy, double dz) {
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        this.eye = eye;
        this.dx = dx / length;
        this.dy = dy / length;
        this.dz = dz / length;
    }

    @Override
    public Block getTargetBlockExact(int maxDistance) {
        for (double distance = 0; distance <= maxDistance; distance += 0.05) {
            Block block = eye.clone().add(dx * distance, dy * distance, dz * distance).getBlock();
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }

    // ──────────────────────────────────────────────────────────────────
    // Actions
    // ──────────────────────────────────────────────────────────────────

    public void leftClick(Block block) { call(new PlayerInteractEvent(this, Action.LEFT_CLICK_BLOCK, block)); }

    public void swing() { call(new PlayerAnimationEvent(this, PlayerAnimationType.ARM_SWING)); }

    /** Breaks the block unless a plugin cancels it. */
    public boolean breakBlock(Block block) {
        return !call(new BlockBreakEvent(block)).isCancelled() && block.breakNaturally();
    }

    /** Places the material in the block unless a plugin cancels it. */
    public boolean place(Block block, Material material) {
        if (call(new BlockPlaceEvent(block)).isCancelled()) return false;
        block.setType(material);
        return true;
    }

    /** A projectile of the type, shot by shooter (this player, another source or none), hits the block. */
    public static void projectileHits(EntityType type, ProjectileSource shooter, Block block) {
        call(new ProjectileHitEvent(new HostWorld.HostEntity(null, type, shooter), block));
    }

    private static <E extends Event> E call(E event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }
}
