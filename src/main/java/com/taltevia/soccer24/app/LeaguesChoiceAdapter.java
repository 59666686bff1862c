/*
 * Supplies the rows for a list of league names. Each row inflates team_choice_layout and puts the
 * league string at the matching position into its team_name text view.
 */
package com.taltevia.soccer24.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class LeaguesChoiceAdapter extends ArrayAdapter<String> {
    Context context;
    String leagues[];

    public LeaguesChoiceAdapter(Context context, String[] leagues) {
        super(context, android.R.layout.simple_list_item_1,leagues);
        this.leagues = leagues;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so convertView is not reused, and the false
        // argument leaves attaching the row to the parent list.
        View rowView = layoutInflater.inflate(R.layout.team_choice_layout,parent,false);
        TextView leagueNameView = (TextView) rowView.findViewById(R.id.team_name);
        leagueNameView.setText(leagues[position]);
        return rowView;
    }
}
