/*
 * Holds a single static in-game flag, false until setInGame is first called.
 */
package com.bralevo.nativeclient;

public class GameStateManager {

	
	private static boolean inGame;
	
	
	public static void setInGame(boolean inGame){
		GameStateManager.inGame = inGame;
	}
	
	public static boolean isInGame(){
		return GameStateManager.inGame;
	}
}
