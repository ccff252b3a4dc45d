/*
 * Maps a held item's material or a projectile's entity type to one of a fixed set of damage
 * categories, each carrying a default raw damage value. fromMaterial covers melee items and
 * fromProjectile covers thrown or shot entities, and both fall back to a category rather than
 * returning null.
 */
package de.dorlatro.bedprotect;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

public enum DamageSource {
    WOOD_SWORD(6.5),
    STONE_SWORD(7.0),
    IRON_SWORD(7.5),
    GOLD_SWORD(6.5),
    DIAMOND_SWORD(8.0),
    NETHERITE_SWORD(9.0),
    WOOD_AXE(7.0),
    STONE_AXE(7.5),
    IRON_AXE(8.0),
    GOLD_AXE(7.0),
    DIAMOND_AXE(8.5),
    NETHERITE_AXE(9.5),
    HAND(5.5),
    SNOWBALL(6.0),
    EGG(5.5),
    FIREBALL(10.0),
    ARROW(6.5),
    TRIDENT(8.0),
    WOOD_PICKAXE(6.0),
    STONE_PICKAXE(6.5),
    IRON_PICKAXE(7.0),
    GOLD_PICKAXE(6.0),
    DIAMOND_PICKAXE(7.5),
    NETHERITE_PICKAXE(8.5),
    SHOVEL(5.5),
    OTHER(5.5);

    /**
     * Fixed per category: FIREBALL has the highest value at 10.0, while HAND, EGG, SHOVEL and
     * OTHER share the lowest at 5.5.
     */
    private final double defaultRawDamage;

    DamageSource(double defaultRawDamage) {
        this.defaultRawDamage = defaultRawDamage;
    }

    public double getDefaultRawDamage() {
        return defaultRawDamage;
    }

    /**
     * A null material means an empty hand, so it yields HAND (5.5). Any material not listed, such
     * as a block or food, yields OTHER.
     */
    public static DamageSource fromMaterial(Material mat) {
        if (mat == null) return HAND;
        switch (mat) {
            case WOODEN_SWORD:return WOOD_SWORD;
            case STONE_SWORD:return STONE_SWORD;
            case IRON_SWORD:return IRON_SWORD;
            case GOLDEN_SWORD:return GOLD_SWORD;
            case DIAMOND_SWORD:return DIAMOND_SWORD;
            case NETHERITE_SWORD:return NETHERITE_SWORD;
            case WOODEN_AXE:return WOOD_AXE;
            case STONE_AXE:return STONE_AXE;
            case IRON_AXE:return IRON_AXE;
            case GOLDEN_AXE:return GOLD_AXE;
            case DIAMOND_AXE:return DIAMOND_AXE;
            case NETHERITE_AXE:return NETHERITE_AXE;

            case WOODEN_PICKAXE:return WOOD_PICKAXE;
            case STONE_PICKAXE:return STONE_PICKAXE;
            case IRON_PICKAXE:return IRON_PICKAXE;
            case GOLDEN_PICKAXE:return GOLD_PICKAXE;
            case DIAMOND_PICKAXE:return DIAMOND_PICKAXE;
            case NETHERITE_PICKAXE:return NETHERITE_PICKAXE;

            // All six shovel tiers collapse into one category with one value, whereas swords, axes
            // and pickaxes keep a separate value per tier; for example, GOLDEN_SHOVEL gives SHOVEL
            // at 5.5.
            case WOODEN_SHOVEL: case STONE_SHOVEL: case IRON_SHOVEL:
            case GOLDEN_SHOVEL: case DIAMOND_SHOVEL: case NETHERITE_SHOVEL:
                return SHOVEL;

            case SNOWBALL:return SNOWBALL;
            case EGG:return EGG;
            default:return OTHER;
        }
    }

    /**
     * A null type yields OTHER here, not HAND as in fromMaterial. SMALL_FIREBALL shares FIREBALL's
     * 10.0, and SPECTRAL_ARROW shares ARROW's 6.5.
     */
    public static DamageSource fromProjectile(EntityType type) {
        if (type == null) return OTHER;
        switch (type) {
            case SNOWBALL:return SNOWBALL;
            case EGG:return EGG;
            case FIREBALL: case SMALL_FIREBALL:return FIREBALL;
            case ARROW: case SPECTRAL_ARROW:return ARROW;
            case TRIDENT:return TRIDENT;
            default: return OTHER;
        }
    }
}
