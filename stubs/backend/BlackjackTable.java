/*
 * Part of the back end stand-in (see BackendStandIn): a blackjack table of its game server, one per
 * connection. It deals from a shoe of "decks" decks (files/games.json) shuffled with the stand-in's
 * SecureRandom, plays the hands in the order of the seats' bets on the player's inputs (the action
 * ids of the card game: hit, stand, double, split, insurance yes and no), then the dealer draws to
 * 17 and the hands are settled by the rules: a win pays 1 to 1, a blackjack 3 to 2, a push gives the
 * stake back, insurance pays 2 to 1 on a dealer's blackjack (European: no hole card, the dealer's
 * second card is drawn after the players).
 */
package backend;

import com.bralevo.casino.common.types.game.mhbj.response.BlackJackFinishInfo;
import com.bralevo.casino.common.types.game.mhbj.response.BlackJackInputResultInfo;
import com.bralevo.casino.common.types.game.response.Card;
import com.bralevo.casino.common.types.game.response.GameError;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealErrorResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackDealResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackFinishNotification;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputResultErrorResponse;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputResultResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BlackjackTable {

    static final int HIT = 2;
    static final int STAND = 3;
    static final int DOUBLE = 4;
    static final int SPLIT = 5;
    static final int INSURANCE_YES = 8;
    static final int INSURANCE_NO = 10;

    private static final String[] RANKS = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};
    private static final String[] SUITS = {"c", "d", "h", "s"};
    private static final int ERR_BALANCE_LOW = 108;
    private static final int ERR_NOT_ALLOWED = 1;
    private static final int DEFAULT_DECKS = 6;
    /** The shoe is shuffled anew once fewer cards than this are left in it. */
    private static final int CUT_CARD = 52;

    private final int decks;
    private final SecureRandom random;
    private final List<Card> shoe = new ArrayList<>();
    private List<Long> seatBets = new ArrayList<>();
    private final List<Hand> hands = new ArrayList<>();
    private final List<Card> dealer = new ArrayList<>();
    private int current;
    private boolean inRound;
    /** What the last round settled paid back. */
    private volatile long lastWin;

    /** A player's hand: its stake, insurance and cards. */
    private static final class Hand {
        long bet;
        long insurance;
        boolean done;
        boolean fromSplit;
        /** Whether the hand answered insurance (the dealer shows an ace): yes, no, or played on without it. */
        boolean insuranceAnswered;
        final List<Card> cards = new ArrayList<>();
    }

    BlackjackTable(JsonObject game, SecureRandom random) {
        this.decks = game.has("decks") ? game.get("decks").getAsInt() : DEFAULT_DECKS;
        this.random = random;
    }

    /** The main bets, one per seat (0 for an empty seat), for the next deal. */
    void bet(List<Long> regularBets) {
        if (!inRound && regularBets != null) {
            seatBets = new ArrayList<>(regularBets);
        }
    }

    /** Deals on the bets sent: each seat's first card, then each seat's second card, the dealer's last. */
    synchronized List<ResponseMessage> deal(BackendStandIn.Account account) {
        long stake = 0;
        for (Long bet : seatBets) {
            stake += bet == null ? 0 : bet;
        }
        if (inRound || stake <= 0 || stake > account.balance) {
            return answer(new BlackJackDealErrorResponse(new GameError(stake > account.balance ? ERR_BALANCE_LOW : ERR_NOT_ALLOWED,
                    null, stake > account.balance ? "Not enough money" : "No bet to deal")));
        }
        account.take(stake);
        if (shoe.size() < CUT_CARD) {
            shuffle();
        }
        hands.clear();
        dealer.clear();
        for (Long bet : seatBets) {
            if (bet != null && bet > 0) {
                final Hand hand = new Hand();
                hand.bet = bet;
                hands.add(hand);
            }
        }
        final List<Card> dealt = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            for (Hand hand : hands) {
                hand.cards.add(draw());
                dealt.add(hand.cards.get(round));
            }
        }
        dealer.add(draw());
        dealt.add(dealer.get(0));
        for (Hand hand : hands) {
            hand.done = value(hand.cards) == 21;
        }
        inRound = true;
        current = 0;
        return next(answer(new BlackJackDealResponse(new BlackJackInputResultInfo(dealt))), account);
    }

    /** A player's action on the hand in play; the round ends with the last hand. */
    synchronized List<ResponseMessage> input(int actionId, BackendStandIn.Account account) {
        if (!inRound) {
            return refuse("No round in play");
        }
        // insurance is answered hand by hand, in the hands' order, before the hand is played
        final Hand insured = unanswered();
        if (insured != null && (actionId == INSURANCE_YES || actionId == INSURANCE_NO
                || actionId == STAND && value(insured.cards) == 21)) {
            if (actionId == INSURANCE_YES) {
                if (insured.bet / 2 > account.balance) {
                    return refuse(ERR_BALANCE_LOW, "Not enough money");
                }
                insured.insurance = insured.bet / 2;
                account.take(insured.insurance);
            }
            insured.insuranceAnswered = true;
            return next(answer(new BlackJackInputResultResponse(new BlackJackInputResultInfo(new ArrayList<Card>()))), account);
        }
        if (current >= hands.size()) {
            return refuse("No hand in play");
        }
        final Hand hand = hands.get(current);
        final List<Card> cards = new ArrayList<>();
        if (actionId == HIT) {
            cards.add(draw());
        } else if (actionId == STAND) {
            hand.done = true;
        } else if (actionId == DOUBLE && hand.cards.size() == 2) {
            if (hand.bet > account.balance) {
                return refuse(ERR_BALANCE_LOW, "Not enough money");
            }
            account.take(hand.bet);
            hand.bet *= 2;
            cards.add(draw());
            hand.cards.add(cards.get(0));
            hand.done = true;
        } else if (actionId == SPLIT && hand.cards.size() == 2 && points(hand.cards.get(0)) == points(hand.cards.get(1))) {
            if (hand.bet > account.balance) {
                return refuse(ERR_BALANCE_LOW, "Not enough money");
            }
            account.take(hand.bet);
            final Hand second = new Hand();
            second.bet = hand.bet;
            second.fromSplit = true;
            second.insuranceAnswered = true;
            hand.fromSplit = true;
            second.cards.add(hand.cards.remove(1));
            hands.add(current + 1, second);
            cards.add(draw());
            cards.add(draw());
            hand.cards.add(cards.get(0));
            second.cards.add(cards.get(1));
            // split aces take one card each; a split hand of 21 stands
            final boolean aces = "A".equals(hand.cards.get(0).getRank());
            hand.done = aces || value(hand.cards) == 21;
            second.done = aces || value(second.cards) == 21;
        } else {
            return refuse("Action " + actionId + " is not allowed on this hand");
        }
        hand.insuranceAnswered = true;
        if (actionId == HIT) {
            hand.cards.add(cards.get(0));
            hand.done = value(hand.cards) >= 21;
        }
        return next(answer(new BlackJackInputResultResponse(new BlackJackInputResultInfo(cards))), account);
    }

    /** Moves on to the next hand to play; past the last one the dealer plays and the round is settled, its win paid. */
    private List<ResponseMessage> next(List<ResponseMessage> answers, BackendStandIn.Account account) {
        while (current < hands.size() && hands.get(current).done) {
            current++;
        }
        final boolean insuranceOpen = unanswered() != null;
        if (current < hands.size() || insuranceOpen) {
            return answers;
        }
        boolean anyStanding = false;
        for (Hand hand : hands) {
            anyStanding |= value(hand.cards) <= 21;
        }
        dealer.add(draw());
        while (anyStanding && value(dealer) < 17) {
            dealer.add(draw());
        }
        final boolean dealerBlackjack = dealer.size() == 2 && value(dealer) == 21;
        long win = 0;
        for (Hand hand : hands) {
            win += settle(hand, dealerBlackjack);
        }
        lastWin = win;
        account.take(-win);
        answers.add(new BlackJackFinishNotification(new BlackJackFinishInfo(new ArrayList<>(dealer), win)));
        inRound = false;
        return answers;
    }

    /** What a hand pays back, its stake included. */
    private long settle(Hand hand, boolean dealerBlackjack) {
        final long insurance = dealerBlackjack ? hand.insurance * 3 : 0;
        final int player = value(hand.cards);
        final boolean blackjack = !hand.fromSplit && hand.cards.size() == 2 && player == 21;
        final int house = value(dealer);
        final long pays;
        if (player > 21) {
            pays = 0;
        } else if (blackjack) {
            pays = dealerBlackjack ? hand.bet : hand.bet * 5 / 2;
        } else if (dealerBlackjack) {
            pays = 0;
        } else if (house > 21 || player > house) {
            pays = hand.bet * 2;
        } else {
            pays = player == house ? hand.bet : 0;
        }
        return pays + insurance;
    }

    /** The first hand still to answer insurance while the dealer shows an ace, or null. */
    private Hand unanswered() {
        for (Hand hand : hands) {
            if (!hand.insuranceAnswered && "A".equals(dealer.get(0).getRank())) {
                return hand;
            }
        }
        return null;
    }

    /** The cards of the round's hands in the order they are played, then the dealer's, each as suit and rank ("hA"). */
    synchronized List<List<String>> cards() {
        final List<List<String>> all = new ArrayList<>();
        for (Hand hand : hands) {
            all.add(labels(hand.cards));
        }
        all.add(labels(dealer));
        return all;
    }

    long lastWin() {
        return lastWin;
    }

    private static List<String> labels(List<Card> cards) {
        final List<String> labels = new ArrayList<>();
        for (Card card : cards) {
            labels.add(card.getSuit() + card.getRank());
        }
        return labels;
    }

    /** The best total of the cards: aces count 11 unless that goes over 21. */
    static int value(List<Card> cards) {
        int total = 0;
        int softAces = 0;
        for (Card card : cards) {
            total += points(card);
            softAces += "A".equals(card.getRank()) ? 1 : 0;
        }
        while (total > 21 && softAces-- > 0) {
            total -= 10;
        }
        return total;
    }

    private static int points(Card card) {
        final String rank = card.getRank();
        if ("A".equals(rank)) {
            return 11;
        }
        return "J".equals(rank) || "Q".equals(rank) || "K".equals(rank) ? 10 : Integer.parseInt(rank);
    }

    private void shuffle() {
        shoe.clear();
        for (int deck = 0; deck < decks; deck++) {
            for (String suit : SUITS) {
                for (String rank : RANKS) {
                    shoe.add(new Card(rank, suit));
                }
            }
        }
        Collections.shuffle(shoe, random);
    }

    private Card draw() {
        if (shoe.isEmpty()) {
            shuffle();
        }
        return shoe.remove(shoe.size() - 1);
    }

    private static List<ResponseMessage> answer(ResponseMessage message) {
        final List<ResponseMessage> answers = new ArrayList<>();
        answers.add(message);
        return answers;
    }

    private static List<ResponseMessage> refuse(String message) {
        return refuse(ERR_NOT_ALLOWED, message);
    }

    private static List<ResponseMessage> refuse(int errorCode, String message) {
        return answer(new BlackJackInputResultErrorResponse(new GameError(errorCode, null, message)));
    }
}
