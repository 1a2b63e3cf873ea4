/*
 * Immutable holder of a tie's round name, round id and tie number; the constructor takes the tie
 * number before roundId.
 */
package com.renretro.obj;

public class TieLocation {
	
	private String round = null;
	private int roundId = 0;
	private int tie = 0;
	
	
	public TieLocation (String round, int tie, int roundId ){
		this.round = round;
		this.tie = tie;
		this.roundId = roundId;
	}
	
	public int getRoundId(){
		return roundId;
	}
	
	public String getRound(){
		return round;
	}
	
	public int getTie(){
		return tie;
	}
}
