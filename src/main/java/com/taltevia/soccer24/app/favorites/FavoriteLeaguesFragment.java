/*
 * Lists every league from the local database. When a league is tapped, the content of
 * frame_container is replaced with a FavoriteTeamsFragment built from that league's ID.
 * onActivityCreated fills leagues and views in the same order, one LeagueItem per League. Because
 * of that, a row position in onListItemClick indexes leagues directly.
 */
package com.taltevia.soccer24.app.favorites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.GeneralAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.LeagueItem;
import com.taltevia.soccer24.app.objects.League;

import java.util.ArrayList;

/**
 * Represents a list with leagues, acts both as a list for leagues and as a fragment.
 * 
 */
public class FavoriteLeaguesFragment extends ListFragment {

	int mNum;
	String title;
	/**
	 * Holds the League behind each row, so that positions from clicks can be turned back into
	 * league IDs.
	 */
	ArrayList<League> leagues;
	ArrayList<Item> views;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DBHelper db = new DBHelper(getActivity().getBaseContext());
		leagues = db.getLeagues();
		views = new ArrayList<>();
		// One item per league keeps views index-aligned with leagues. For example, row 3 in the
		// list is leagues.get(3).
		for (League league : leagues) {
			Item item = new LeagueItem(league);
			views.add(item);
		}
		GeneralAdapter adapter = new GeneralAdapter(
				getActivity().getApplicationContext(), views);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position comes straight from the adapter, so this relies on views and leagues having
		// the same length and order.
		String league_id = leagues.get(position).getID();
		Log.v("Chosen League", league_id);
		Fragment fragment = FavoriteTeamsFragment.newInstance(league_id);
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Stores num in the arguments Bundle under the key "num". For example, newInstance(2) gives
	 * arguments {num=2}.
	 */
	static FavoriteLeaguesFragment newInstance(int num) {
		FavoriteLeaguesFragment f = new FavoriteLeaguesFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}
}
