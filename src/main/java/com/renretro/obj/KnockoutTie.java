/*
 * Pairs two players in a knockout tie with a best-of length and names a winner from their
 * koGamesWon counts.
 */
package com.renretro.obj;

public class KnockoutTie {

	Player[] players = null;
	int bestOf = 0;
	
	public KnockoutTie(Player player1, Player player2, int initialBestOf)
	{
		players = new Player[]{player1, player2};
		this.bestOf = initialBestOf;
	}

	public int getBestOf() {
		return bestOf;
	}

	public void setBestOf(int bestOf) {
		this.bestOf = bestOf;
	}

	public Player getPlayer1() {
		return players[0];
	}

	public Player getPlayer2() {
		return players[1];
	}

	public void setPlayer1(Player p1) {
		this.players[0] = p1;
	}
	
	public void setPlayer2(Player p2) {
		this.players[1] = p2;
	}
	
	public String getWinner()
	{
		// Integer division means best of 5 gives 2, so 3 wins are needed, and best of 4 also needs
		// 3. Player 1 is checked first, and null means the tie is undecided.
		int gamesToWin = (bestOf/2);
		
		if (players[0].getKoGamesWon() > gamesToWin) {
			return players[0].getName();
		}
		else if (players[1].getKoGamesWon() > gamesToWin) {
			return players[1].getName();
		}
		
		return null;
	}
	
}
