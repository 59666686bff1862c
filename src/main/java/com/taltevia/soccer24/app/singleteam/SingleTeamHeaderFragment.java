/*
 * Shows a team's header: its name, league name and logo. onCreateView only inflates the themed
 * layout, caches the three views and takes the Team from the TEAM argument. refresh, overridden
 * from BaseFragment, reloads the team by ID through DBHelper and fills the views from that stored
 * copy. The logo is loaded with Picasso, which shows the placeholder while loading and on failure.
 */
package com.taltevia.soccer24.app.singleteam;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.BaseFragment;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.League;
import com.taltevia.soccer24.app.objects.Team;
import com.squareup.picasso.Picasso;

public class SingleTeamHeaderFragment extends BaseFragment {
    private Team team;

    ImageView logoView;
    TextView nameView;
    TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the activity's base context in the light theme, so the cloned inflater styles this
        // header with that theme.
        Context themedContext = new ContextThemeWrapper( getActivity().getBaseContext(), R.style.AppTheme_Light);

        team = getArguments().getParcelable("TEAM");
        LayoutInflater localInflater = inflater.cloneInContext(themedContext);
        View v = localInflater.inflate(R.layout.single_team_header_layout, container, false);

        logoView = (ImageView) v.findViewById(R.id.team_logo);
        nameView = (TextView) v.findViewById(R.id.team_name);
        descriptionView = (TextView) v.findViewById(R.id.team_description);

        return v;
    }

    @Override
    protected void refresh() {
        // refresh writes into the views cached in onCreateView, so it has to run after them.
        super.refresh();

        if(this.team != null) {
            DBHelper db = new DBHelper(getActivity());
            // Everything below uses the database copy.
            Team storedTeam = db.getTeam(this.team.getID());
            // The database is closed as soon as the team is loaded; only the returned Team is used
            // afterwards.
            db.close();

            nameView.setText(storedTeam.getName());

            League league = storedTeam.getLeague();
            // Without a league, the description keeps whatever text it already had.
            if(league != null) {
                String leagueName = league.getName();
                descriptionView.setText(leagueName);
            }

            String imageUrl = storedTeam.getImageUrl();
            // A null or empty URL skips the load, so the logo view keeps its current image.
            if(imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(logoView);
            }
        }
    }

    /**
     * The TEAM key must match the one onCreateView reads.
     */
    static SingleTeamHeaderFragment newInstance(Team team) {
        SingleTeamHeaderFragment f = new SingleTeamHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable("TEAM", team);
        f.setArguments(args);
        return f;
    }
}
