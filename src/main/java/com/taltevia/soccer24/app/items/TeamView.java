/*
 * Binds a Team into one of two row layouts chosen by mode. In choice mode the checkbox mirrors the
 * item's checked field, and each toggle writes the favourite through DBHelper. In basic mode the
 * name and logo are shown, and a tap starts SingleTeamActivity with the team. checked lives in the
 * item rather than the view, so a rebind restores the last state the user chose.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Team;
import com.taltevia.soccer24.app.singleteam.SingleTeamActivity;
import com.squareup.picasso.Picasso;

/**
 * A team row. BASIC_LIST shows the logo and name and opens the team's page on a tap; CHOICE_LIST
 * shows a checkbox that adds the team to, or removes it from, the favourites.
 */
public class TeamView implements Item {
    /**
     * Only CHOICE_LIST is tested when inflating and binding, so any other mode behaves as
     * BASIC_LIST.
     */
    public static int BASIC_LIST = 0;
    public static int CHOICE_LIST = 1;
    /**
     * The state value for the four-argument constructor; only this value starts the box checked.
     */
    public static int CHECKED = 1;

    private Context context;
    private Team team;
    private int mode;
    /**
     * Kept across rebinds: the listener stores each toggle here, and configureViewHolder sets the
     * box from it.
     */
    private boolean checked = false;

    public TeamView(Context context, Team team, int mode) {
        this.context = context;
        this.team = team;
        this.mode = mode;
    }

    public TeamView(Context context, Team team, int mode, int state) {
        this(context, team, mode);
        // Any other state, for example 0 or 2, leaves the box unchecked.
        this.checked = state == CHECKED;
    }

    @Override
    public int getViewType() {
        // The mode doubles as the view type, so the two layouts report 0 and 1.
        return mode;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (mode == CHOICE_LIST)
            return inflater.inflate(R.layout.row_team_choice, parent, false);
        return inflater.inflate(R.layout.row_team_view, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new TeamViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof TeamViewHolder) {
            TeamViewHolder vh1 = (TeamViewHolder) vh;
            if (mode == CHOICE_LIST) {
                // In this layout the team name is the checkbox's own label; nameView and logoView
                // are not bound.
                vh1.checkBox.setText(team.getName());
                // The listener is removed first so that setting the bound state writes nothing.
                vh1.checkBox.setOnCheckedChangeListener(null);
                vh1.checkBox.setChecked(checked);
                vh1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Stored before the database write, so a later rebind shows what the user
                        // chose.
                        checked = isChecked;
                        // Each toggle opens its own helper and closes it right after the single
                        // write.
                        DBHelper db = new DBHelper(context);
                        if (isChecked)
                            db.addFavoriteTeam(team);
                        else
                            db.removeFavoriteTeam(team);
                        db.close();
                    }
                });
            } else {
                vh1.nameView.setText(team.getName());
                String url = team.getImageUrl();
                // A null or empty URL shows the default logo without a load, and a failed load
                // also ends on it.
                if (url != null && !url.isEmpty()) {
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.default_logo)
                            .into(vh1.logoView);
                } else {
                    vh1.logoView.setImageResource(R.drawable.default_logo);
                }
                // Each bind sets a new listener that replaces the earlier one, so a tap opens this
                // item's team.
                vh1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SingleTeamActivity.class);
                        // The team travels under the key "TEAM". This putExtra overload requires
                        // Team to be Parcelable or Serializable.
                        intent.putExtra("TEAM", team);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Serves both layouts: views missing from the inflated one stay null.
     */
    private class TeamViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        CheckBox checkBox;

        public TeamViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.team_logo);
            nameView = (TextView) itemView.findViewById(R.id.team_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.team_check);
        }
    }
}
