/*
 * Lists favorite teams grouped by league. For each league that has favorites, refresh adds a
 * LeagueItem header followed by one TeamView per favorite team. It then shows them through an
 * RVAdapter, or reveals the empty-state container when nothing was added. Refresh runs on every
 * onResume, so changes to favorites appear on return.
 */
package com.taltevia.soccer24.app.favorites;

import android.os.Bundle;
import android.view.View;

import com.taltevia.soccer24.app.basefragments.BaseListFragment;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeagueItem;
import com.taltevia.soccer24.app.items.TeamView;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Team;

import java.util.ArrayList;

/**
 * A Fragment that represents a lists of teams, favorite teams.
 * 
 */
public class FavoriteTeamsFragment extends BaseListFragment {

	ArrayList<Team> teams;

	ArrayList<Item> views;

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		live = true;
	}

	@Override
	public void refresh() {
		super.refresh();
		ArrayList<League> leagues = db.getLeagues();
		views = new ArrayList<>();
		for (League league : leagues) {
			// Leagues without favorites get no header. For example, league A with two favorites
			// and league B with none give [A, team, team].
			if (db.leagueHasFavoriteTeams(league.getID())) {
				Item item = new LeagueItem(league);
				views.add(item);
				ArrayList<Team> leagueTeams = db.getFavoriteTeamsFromLeague(league
						.getID());
				for (Team team : leagueTeams) {
					TeamView teamView = new TeamView(getActivity(), team, TeamView.BASIC_LIST);
					views.add(teamView);
				}
			}
		}

		// When views is empty, no adapter is set; only the empty-text container is shown.
		if (views.size() > 0) {
			RVAdapter adapter = new RVAdapter(views);
			recyclerView.setAdapter(adapter);
		} else {
			noTextContainer.setVisibility(View.VISIBLE);
		}
	}

	static FavoriteTeamsFragment newInstance(String leagueId) {
		FavoriteTeamsFragment f = new FavoriteTeamsFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		// The league ID is stored as a String under the key "num".
		args.putString("num", leagueId);
		f.setArguments(args);

		return f;
	}
}
