/*
 * Draws one player as a list row whose extra fields depend on a display state. SHOW_GOALS shows
 * the goal count, and LINEUP_DISPLAY shows a numbered position such as "3.". configureViewHolder
 * hides the optional views first and then reveals the ones the state needs, so a reused row does
 * not keep fields from a player bound earlier. The static fillArrayView helpers turn a player list
 * into row items and number them from 1 only in line-up mode.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.objects.Player;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayerView implements Item{

    private Player player;
    private Context context;
    /**
     * The player's position in the line-up, set only by the four-argument constructor; it is 0
     * otherwise.
     */
    private int lineUpNumber;

    /**
     * Holds one of the display constants below and defaults to DISPLAY_IN_MATCH.
     */
    private int displayState=0;

    /**
     * DISPLAY_IN_MATCH and DISPLAY_IN_TEAM get no special handling in configureViewHolder, so rows
     * in these two modes look the same.
     */
    public static int DISPLAY_IN_MATCH = 0;

    public static int DISPLAY_IN_TEAM = 1;
    public static int SHOW_GOALS = 2;

    public static int LINEUP_DISPLAY = 3;


    public PlayerView(Player player, Context context){
        this.player=player;
        this.context=context;
    }

    public PlayerView(Player player, Context context, int displayState){
        this.player=player;
        this.context=context;
        this.displayState=displayState;
    }

    public PlayerView(Player player, Context context, int displayState, int lineUpNumber){
        this.player=player;
        this.context=context;
        this.displayState=displayState;
        this.lineUpNumber=lineUpNumber;
    }

    public void setDisplayState(int state){
        this.displayState=state;
    }

    @Override
    public int getViewType() {
        // This type differs from the 0 returned by the other rows here, so RecyclerView keeps
        // player rows in their own pool when reusing views.
        return GeneralItem.PLAYER_VIEW;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_player_layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            final CardViewHolder vh1 = (CardViewHolder) vh;

            // These views are reset before binding. playerDetails gets its text below, but no
            // branch here makes it visible.
            vh1.playerDetails.setVisibility(View.GONE);
            vh1.playerNumber.setVisibility(View.GONE);
            vh1.playerGoals.setVisibility(View.GONE);


            if (player!=null) {

                String url = player.getImageUrl();
                // With a URL, the row shows a placeholder while loading and the default logo on
                // failure.
                if (url != null && !url.isEmpty()) {
                    Picasso.with(context).load(url).placeholder(R.drawable.placeholder).error(R.drawable.default_logo).into(vh1.imageView);
                }
                else {
                    // Cancelling stops an earlier load for this recycled view from replacing the
                    // default avatar when it finishes.
                    Picasso.with(context).cancelRequest(vh1.imageView);
                    vh1.imageView.setImageResource(R.drawable.default_avatar);
                }

                vh1.playerName.setText(player.getName());

                vh1.playerDetails.setText(player.getPosition());

                if (displayState == SHOW_GOALS) {
                    vh1.playerGoals.setVisibility(View.VISIBLE);
                    vh1.playerGoals.setText(player.getGoalsNum());
                }

                // In line-up mode the number shows as, for example, "7.". In every other mode the
                // goal text is set, though it is visible only under SHOW_GOALS.
                if (displayState == LINEUP_DISPLAY) {
                    vh1.playerNumber.setVisibility(View.VISIBLE);
                    vh1.playerNumber.setText(Integer.toString(lineUpNumber) + ".");
                }
                else
                    vh1.playerGoals.setText(player.getGoalsNum());

            }
            else
               Log.v("PlayerView","player is null");


        }
    }

    private class CardViewHolder extends RecyclerView.ViewHolder{

        SelectableRoundedImageView imageView;
        TextView playerName;
        TextView playerDetails;
        TextView playerGoals;
        TextView playerNumber;

        public CardViewHolder(View panelRow) {
            super(panelRow);

            imageView = (SelectableRoundedImageView) panelRow.findViewById(R.id.player_image);
            playerName = (TextView) panelRow.findViewById(R.id.player_name);
            playerDetails = (TextView) panelRow.findViewById(R.id.player_details);
            playerGoals = (TextView) panelRow.findViewById(R.id.player_goals);
            playerNumber= (TextView) panelRow.findViewById(R.id.player_number);

        }
    }

    /**
     * Builds a new list with one row per player, in order. In line-up mode the first player gets
     * number 1, the next 2, and so on. An empty list gives an empty result, and a null list throws
     * in the loop.
     */
    public static ArrayList<Item> fillArrayView(ArrayList<Player> players, Context context, int displayState){

        ArrayList<Item> playerViews= new ArrayList<>();
        int i=1;

        for (Player p: players) {
            PlayerView pl;

            if (displayState==LINEUP_DISPLAY){
                pl= new PlayerView(p, context, displayState,i);
                i++;
            }
            else
                pl=new PlayerView(p, context, displayState);

            playerViews.add(pl);
        }
        return playerViews;
    }

    /**
     * Works like the other overload, but appends to the given list, returns that same list and
     * logs each player's name. Numbering restarts at 1 on every call, so two line-ups appended in
     * turn are each numbered from 1.
     */
    public static ArrayList<Item> fillArrayView(ArrayList<Item> playerViews, ArrayList<Player> players, Context context, int displayState){

        int i=1;

        for (Player p: players) {

            Log.v("PlayerView player name", p.getName());
            PlayerView pl;
            if (displayState==LINEUP_DISPLAY){
                pl= new PlayerView(p, context, displayState,i);
                i++;
            }
            else
                pl=new PlayerView(p, context, displayState);

            playerViews.add(pl);
        }
        return playerViews;
    }
}
