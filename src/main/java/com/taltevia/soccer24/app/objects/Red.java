/*
 * A red card record: each constructor hands its player, time and logo or team straight to Card and
 * adds no state.
 */
package com.taltevia.soccer24.app.objects;

public class Red extends Card {

	public Red(String player_name, String time, String teamLogo) {
		super(player_name, time, teamLogo);
	}

	public Red(Player player, String time, String teamLogo) {
		super(player, time, teamLogo);
	}

	public Red(Player player, String time, Team team) {
		super(player, time, team);
	}

}
