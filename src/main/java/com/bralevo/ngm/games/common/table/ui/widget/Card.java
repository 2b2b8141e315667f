/*
 * Ranks run from TWO up to A and suits are CLUBS, DIAMONDS, HEARTS, SPADES, and both lists are in
 * declaration order, which hashCode relies on.
 */
package com.bralevo.ngm.games.common.table.ui.widget;

/**
 * A playing card: rank and suit. Each has a short label ("A", "10", "h", ...) as cheats and the
 * server write cards.
 */
public class Card {

    public enum Rank {
        TWO("2"), THREE("3"), FOUR("4"), FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"), TEN("10"),
        J("J"), Q("Q"), K("K"), A("A");

        private final String label;

        Rank(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * The match ignores case, so "a" and "A" both give A; a null or unknown label matches
         * nothing and throws.
         */
        public static Rank fromLabel(String label) {
            for (Rank rank : values()) {
                if (rank.label.equalsIgnoreCase(label)) {
                    return rank;
                }
            }
            throw new IllegalArgumentException("Unknown card rank: " + label);
        }
    }

    public enum Suit {
        CLUBS("c"), DIAMONDS("d"), HEARTS("h"), SPADES("s");

        private final String label;

        Suit(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public static Suit fromLabel(String label) {
            for (Suit suit : values()) {
                if (suit.label.equalsIgnoreCase(label)) {
                    return suit;
                }
            }
            throw new IllegalArgumentException("Unknown card suit: " + label);
        }
    }

    protected final Rank rank;
    protected final Suit suit;

    public Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public Rank getRank() {
        return rank;
    }

    public Suit getSuit() {
        return suit;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Card && rank == ((Card) o).rank && suit == ((Card) o).suit;
    }

    @Override
    public int hashCode() {
        // Ordinals give a distinct code from 0 to 51 for each of the 52 cards; for example A
        // (ordinal 12) of SPADES (ordinal 3) gives 12*4+3 = 51.
        return rank.ordinal() * 4 + suit.ordinal();
    }

    @Override
    public String toString() {
        // Suit comes before rank, such as "hA", which is the form ImageCard appends to "card_" to
        // name a face image.
        return suit.getLabel() + rank.getLabel();
    }
}
