package com.bralevo.ngm.games.dragonjackpot.core;

/**
 * The four dragon jackpots, from the smallest (level 1) to the largest (level 4); the server names
 * a jackpot by its level.
 */
public enum DragonJackpotType {
    GREEN(1), BLUE(2), RED(3), GOLD(4);

    private final int level;

    DragonJackpotType(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /** The jackpot of a level; an unknown level throws IllegalArgumentException. */
    public static DragonJackpotType get(int level) {
        for (DragonJackpotType type : values()) {
            if (type.level == level) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown dragon jackpot level: " + level);
    }
}
