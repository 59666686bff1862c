/*
 * Turns a card event into a recycler row. getView picks a left or right row layout, and
 * getViewHolder wraps that row in a holder that caches its views. configureViewHolder then fills
 * the holder from the card, plus the team and player it looks up by id in the local database.
 * Name, event text, card colour and time come from the card, and a player photo or team logo is
 * shown only when the display state is SHOW_IMAGES. The two fillArrayView helpers wrap a list of
 * cards into list items that share one context and display state.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Card;
import com.taltevia.soccer24.app.objects.Player;
import com.taltevia.soccer24.app.objects.Team;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A card event to be displayed in a list
 *
 */
public class CardView extends GeneralItem {
    Team team;

    /**
     * Holds the row's views, found once by id, so rebinding a recycled row skips the lookups.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView natureView;
        TextView playerName;
        TextView event;
        TextView time;

        public CardViewHolder(View panelRow) {
            super(panelRow);
            this.imageView = (ImageView) panelRow.findViewById(R.id.image);
            this.natureView = (ImageView) panelRow.findViewById(R.id.nature);
            this.playerName = (TextView) panelRow.findViewById(R.id.player_name);
            this.event = (TextView) panelRow.findViewById(R.id.event);
            this.time = (TextView) panelRow.findViewById(R.id.time);
        }
    }

    /**
     * Display state values compared in configureViewHolder; only SHOW_IMAGES changes the output,
     * so SHOW_TIME and the default 0 give the same row.
     */
    public static int SHOW_TIME = 1;
    public static int SHOW_IMAGES = 2;

    private Card card;
    private Context context;
    private int displayState = 0;

    public void setDisplayState(int state) {
        this.displayState = state;
    }

    CardView(Card card, Context context) {
        super(context);
        this.card = card;
        this.context = context;
    }

    /**
     * Used by fillArrayView so every item in a batch carries the same display state.
     */
    CardView(Card card, Context context, int displayState) {
        super(context);
        this.card = card;
        this.context = context;
        this.displayState = displayState;
    }

    @Override
    public int getViewType() {
        // Card rows report the same type constant as player rows in GeneralItem.
        return PLAYER_VIEW;
    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Cards by the second team use the right-aligned layout and all others the left one, so
        // the two sides' events sit on opposite edges.
        if (card.isByTeam2())
            return inflater.inflate(R.layout.row_match_event_right, parent, false);
        else
            return inflater.inflate(R.layout.row_match_event_left, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        // Binds only holders made by this class's getViewHolder; any other holder is left
        // untouched.
        if(vh1 instanceof CardViewHolder) {
            CardViewHolder vh = (CardViewHolder) vh1;
            DBHelper db = new DBHelper(context);
            Log.v("card teamID", "" + card.getTeamID());
            // Team and player are read afresh on every bind; either may come back null, and each
            // use below checks for that.
            Team team = db.getTeam(card.getTeamID());
            Player player = db.getPlayer(card.getPlayerID());
            if (team != null) {
                team.setContext(this.context);
            }
            // A name counts as missing when it is null, empty or the text "null" in any case, e.g.
            // "NULL"; then the team's short name is shown instead.
            if (card.getPlayer_name() != null && !card.getPlayer_name().isEmpty() && !card.getPlayer_name().equalsIgnoreCase("null")) {
                vh.playerName.setText(card.getPlayer_name());
            }
            else {
                // With no usable name and no team the name is left empty.
                if (team != null) {
                    vh.playerName.setText(team.getShortName());
                }
                else {
                    vh.playerName.setText("");
                }
            }
            vh.time.setText(card.getTime());
            // Hidden first on every bind because holders are reused, so a row without SHOW_IMAGES
            // does not keep the previous row's picture.
            vh.imageView.setVisibility(View.GONE);
            vh.event.setText(card.getName());
            // Only RED gives the red drawable; every other nature value shows the yellow card.
            if (card.getNature() == Card.RED) {
                vh.natureView.setImageResource(R.drawable.red_card);
            }
            else {
                vh.natureView.setImageResource(R.drawable.yellow_card);
            }

            if (this.displayState == CardView.SHOW_IMAGES) {
                vh.imageView.setVisibility(View.VISIBLE);

                // The player image comes first: a player with an image address has it loaded, and
                // the team logo is never asked for.
                String playerUrl = player != null ? player.getImageUrl() : null;
                if (playerUrl != null && !playerUrl.isEmpty()) {
                    Picasso.with(this.context)
                            .load(playerUrl)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.default_logo)
                            .into(vh.imageView);
                }
                else if (team != null) {
                    // Both loads target the same ImageView, so the team logo is requested only when
                    // the player has no image address.
                    String url = team.getImageUrl();
                    if (url != null && !url.isEmpty()){
                        Picasso.with(this.context)
                                .load(url)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.default_logo)
                                .into(vh.imageView);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list; an empty card list gives an empty list.
     */
    public static ArrayList<Item> fillArrayView(ArrayList<Card> cards, Context context, int displayState) {
        ArrayList<Item> cardViews = new ArrayList<>();
        CardView cardView;
        for (Card card: cards) {
            cardView = new CardView(card, context, displayState);
            cardViews.add(cardView);
        }
        return cardViews;
    }

    /**
     * Appends to the given list and returns that same list, so items already in it stay ahead of
     * the new cards.
     */
    public static ArrayList<Item> fillArrayView(ArrayList<Item> cardViews, ArrayList<Card> cards, Context context, int displayState) {
        CardView cardView;
        for (Card card: cards) {
            cardView = new CardView(card, context, displayState);
            cardViews.add(cardView);
        }
        return cardViews;
    }
}
