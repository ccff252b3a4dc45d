package de.dorlatro.bedprotect;

import org.bukkit.Location;

/**
 * Stores all per-bed logic:
 * - current HP
 * - last hit timestamp
 * - damage calculation (Waffen-System)
 * - regeneration tick
 */
public class BedData {

    private final Location bedLocation;
    private double currentHp;
    private long lastHitTime;

    public BedData(Location bedLocation) {
        this.bedLocation = bedLocation;
        // HP starts full at the max HP configured when the bed is created; later max changes only
        // reach it through the regen cap and the bar width.
        this.currentHp = config().getMaxHp();
        this.lastHitTime = 0;
    }

    private static ConfigManager config() {
        return BedProtect.getInstance().getConfigManager();
    }

    private static MessageManager messages() {
        return BedProtect.getInstance().getMessageManager();
    }

    // ──────────────────────────────────────────────────────────────────
    // Damage
    // ──────────────────────────────────────────────────────────────────

    /**
     * Applies weapon damage to this bed, reduced by the bed's defense value.
     * Minimum 0.5 HP is always dealt per hit.
     *
     * @return the actual damage dealt
     */
    public double damage(double rawDamage) {
        // Defense is subtracted, with a floor of 0.5. For example, raw 3 with defense 1 deals 2,
        // and raw 1 with defense 2 still deals 0.5, so every hit makes progress.
        double actualDamage = Math.max(0.5, rawDamage - config().getDefense());
        // Clamped at 0 so isDead and the bar never see negative HP.
        currentHp = Math.max(0.0, currentHp - actualDamage);
        // Every hit, even a floored one, restarts the regen delay.
        lastHitTime = System.currentTimeMillis();
        return actualDamage;
    }

    // ──────────────────────────────────────────────────────────────────
    // Regeneration
    // ──────────────────────────────────────────────────────────────────

    /**
     * Called periodically by BedManager's regen task.
     * Regenerates HP if the bed hasn't been hit for regen-delay ticks.
     */
    public void tickRegen() {
        int maxHp = config().getMaxHp();
        if (currentHp >= maxHp) return;

        long now = System.currentTimeMillis();
        // lastHitTime is in milliseconds, so the tick delay is converted to match. For example,
        // 100 ticks gives 5000 ms.
        long delayMs = config().getRegenDelayTicks() * 50L; // 50ms per tick
        if (now - lastHitTime >= delayMs) {
            // Capped at max. For example, 9.5 + 1 with max 10 gives 10.
            currentHp = Math.min(maxHp, currentHp + config().getRegenAmount());
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // State
    // ──────────────────────────────────────────────────────────────────

    public boolean isDead() {
        return currentHp <= 0;
    }

    public double getCurrentHp() {
        return currentHp;
    }

    public Location getBedLocation() {
        return bedLocation;
    }

    // ──────────────────────────────────────────────────────────────────
    // HP-Bar text
    // ──────────────────────────────────────────────────────────────────

    /**
     * Builds the hologram text: left bracket, one filled or empty
     * character per max HP point, right bracket.
     *
     * Characters come from the MessageManager.
     */
    public String buildHpBar() {
        int maxHp = config().getMaxHp();
        // Rounds up, so a fractional remainder still shows as filled. For example, 2.5 HP shows 3
        // filled, and only exactly 0 shows none.
        int filledCount = (int) Math.ceil(currentHp);

        MessageManager msg = messages();
        StringBuilder bar = new StringBuilder(msg.getHologramBracketLeft());
        // Bar length follows the configured max. If HP exceeds the max, every character is filled.
        for (int i = 0; i < maxHp; i++) {
            if (i < filledCount) {
                bar.append(msg.getHologramFilledChar());
            } else {
                bar.append(msg.getHologramEmptyChar());
            }
        }
        bar.append(msg.getHologramBracketRight());
        return bar.toString();
    }
}
