/*
 * Holds a player's key, name and group, their lives for a game, and counts of standard and card
 * games played and won, cards dealt and knockout games won. The lives constructor sets only
 * maxLives, so lives stays 0 until resetForGame copies maxLives in. The stats constructor leaves
 * both at 0.
 */
package com.renretro.obj;

public class Player {

	private int key = 0;
	private String name;
	private String group;
	private int lives;
	private int maxLives;
	private int standardPlayed, standardWon, cardPlayed, cardWon, cardsDealt, koGamesWon;
	

	public Player (int key, String name, String group, int lives){
		this.key = key;
		this.name = name;
		this.group = group;
		this.maxLives = lives;
	}
	
	public Player (int key, String name, String group, int standPlayed, int standWon, int cardPlayed, int cardWon){
		this.key = key;
		this.name = name;
		this.group = group;
		this.standardPlayed = standPlayed;
		this.standardWon = standWon;
		this.cardPlayed = cardPlayed;
		this.cardWon = cardWon;
	}
	
	public void setKey(int key) {
		this.key = key;
	}
	
	public int getKey() {
		return this.key;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public String getGroup() {
		return this.group;
	}	
	
	public int getLives(){
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public void resetForGame(){
		
		System.out.println("Max Lives = "+maxLives);
		
		// Refills lives and clears cardsDealt. Without this call, a player built with the lives
		// constructor has 0 lives and stillIn returns false.
		this.setLives(maxLives);
		this.setCardsDealt(0);
		
		
	}
	
	public void loseLife(){
		
		// There is no lower bound, so lives can go below zero; stillIn treats any value up to 0
		// the same way.
		this.setLives(this.getLives() - 1);
		
	}
	
public void addLife(){
		
		// Adds one unless lives equals maxLives exactly, so starting at or below the maximum it
		// stops at maxLives, e.g. 2 of 3 becomes 3 and then stays there.
		if(this.getLives() != this.maxLives){
			this.setLives(this.getLives() + 1);
		}
		
	}
	
	
	public boolean stillIn(){
		
		// True only when lives is 1 or more.
		if(this.lives > 0){
			return true;
		}else{
			return false;
		}
	}

	public int getStandardPlayed() {
		return standardPlayed;
	}

	public void setStandardPlayed(int standardPlayed) {
		this.standardPlayed = standardPlayed;
	}

	public int getStandardWon() {
		return standardWon;
	}

	public void setStandardWon(int standardWon) {
		this.standardWon = standardWon;
	}

	public int getCardPlayed() {
		return cardPlayed;
	}

	public void setCardPlayed(int cardPlayed) {
		this.cardPlayed = cardPlayed;
	}

	public int getCardWon() {
		return cardWon;
	}

	public void setCardWon(int cardWon) {
		this.cardWon = cardWon;
	}

	public int getCardsDealt() {
		return cardsDealt;
	}

	public void setCardsDealt(int cardsDealt) {
		this.cardsDealt = cardsDealt;
	}

	public int getKoGamesWon() {
		return koGamesWon;
	}

	public void setKoGamesWon(int koGamesWon) {
		this.koGamesWon = koGamesWon;
	}

	public int getMaxLives() {
		return maxLives;
	}
	
}
