/*
 * A yellow-card event, built from a player name or Player, a time, and a team logo or Team; every
 * part of it comes from Card.
 */
package com.taltevia.soccer24.app.objects;

public class Yellow extends Card{
    public Yellow(String player_name, String time, String teamLogo) {
        super(player_name, time, teamLogo);
    }

    public Yellow(Player player, String time, String teamLogo) {
        super(player, time, teamLogo);
    }

    public Yellow(Player player, String time, Team team) {
        super(player, time, team);
    }
}
