/*
 * Renders one statistic comparison row: a heading, each team's value as text, and two progress
 * bars sized by each team's share of the combined magnitude. getView inflates the row layout,
 * getViewHolder looks up its views once, and configureViewHolder fills them from the values fixed
 * at construction.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;

public class MatchStatsPanel implements Item {

    String heading;
    /**
     * These raw values only set the bar proportions. The shown texts are passed in separately, so
     * a label can be formatted differently from the number behind it.
     */
    int team1_magnitude;
    int team2_magnitude;
    String team1_magnitude_text;
    String team2_magnitude_text;
    Context context;

    public MatchStatsPanel(String heading, int team1_magnitude, int team2_magnitude, String team1_magnitude_text, String team2_magnitude_text,  Context context) {
        this.heading = heading;
        this.team1_magnitude = team1_magnitude;
        this.team2_magnitude = team2_magnitude;
        this.team1_magnitude_text = team1_magnitude_text;
        this.team2_magnitude_text = team2_magnitude_text;
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_opposing_progress, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            CardViewHolder vh1 = (CardViewHolder) vh;
            // Rotating the first bar by 180 degrees makes it fill from the opposite end to the
            // second bar.
            vh1.firstTeamProgress.setRotation(180);
            vh1.headingView.setText(heading);
            vh1.firstTeamStat.setText(team1_magnitude_text);
            vh1.secondTeamStat.setText(team2_magnitude_text);

            // Each bar gets its share as a rounded percentage. Magnitudes 1 and 2 give 1/3*100 =
            // 33.3, rounded to 33, and 66.7, rounded to 67. If both are zero, the division yields
            // NaN and Math.round returns 0, so both bars stay empty.
            int first_team_progress = Math.round(team1_magnitude/(float)(team1_magnitude+team2_magnitude)*100);
            int second_team_progress = Math.round(team2_magnitude/(float)(team1_magnitude+team2_magnitude)*100);

            vh1.firstTeamProgress.setProgress(first_team_progress);
            vh1.secondTeamProgress.setProgress(second_team_progress);
        }
    }

    /**
     * Caches the row's views so that binding does not search the view tree again.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView headingView;
        public TextView firstTeamStat;
        public TextView secondTeamStat;
        public ProgressBar firstTeamProgress;
        public ProgressBar secondTeamProgress;

        public CardViewHolder(View view) {
            super(view);

            headingView = (TextView) view.findViewById(R.id.header);
            firstTeamStat = (TextView) view.findViewById(R.id.first_team_stat);
            secondTeamStat = (TextView) view.findViewById(R.id.second_team_stat);

            firstTeamProgress = (ProgressBar) view.findViewById(R.id.first_team_progress);
            secondTeamProgress = (ProgressBar) view.findViewById(R.id.second_team_progress);
        }
    }
}
