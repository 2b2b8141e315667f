package com.bralevo.ngm.games.common4.core.model;

/**
 * Saves a part of the game as text and brings it back from that text, so the game resumes where
 * the player left it.
 */
public interface Serializer {

    String write();

    void parse(String serialized);
}
