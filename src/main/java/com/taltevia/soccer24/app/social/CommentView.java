/*
 * Turns one stored comment into a RecyclerView row: the author's avatar and name, the text, a
 * posting time, a like count and a like button. The constructor reads the author, the signed-in
 * user, likes and replies from DBHelper. configureViewHolder binds these to a CardViewHolder. A
 * tap on the like button updates the row at once and hands a new Like to its background sync. If
 * that sync reports failure, the flag, icon and count are put back. Long clicks on the row go
 * through the holder to a listener set from outside.
 */
package com.taltevia.soccer24.app.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.DayHandler;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.singlematch.SingleMatchCommentsFragment;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommentView implements Item {

    private Comment comment;
    private Context context;

    private User user;
    private User currentUser;
    /**
     * Both lists are replaced by whatever the constructor's DBHelper queries return, so these
     * empty initial lists only exist before construction finishes.
     */
    private ArrayList<Like> likes = new ArrayList<>();
    private ArrayList<Comment> replies = new ArrayList<>();
    /**
     * Shared by the binding code and both click callbacks, and reassigned whenever the liked state
     * changes, so it always holds the icon last set on the row.
     */
    Drawable likeIcon;

    /******** loading *********/
    private boolean loading = false;

    /**
     * Runs four DBHelper reads on the calling thread for each instance. A null currentUser is what
     * the like handler treats as signed out.
     */
    public CommentView(Context context, Comment comment) {
        this.context = context;
        this.comment = comment;
        DBHelper db = new DBHelper(context);
        this.user = db.getUser(comment.getUserID());
        this.currentUser = db.getCurrentUser();
        this.likes = db.getPostLikes(comment.getID());
        this.replies = db.getCommentsFrom(comment.getID());
    }

    public Comment getComment() {
        return comment;
    }

    public Context getContext() {
        return context;
    }

    public void setLoading() {
        this.loading = true;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_comment, parent, false);
    }


    /******** Long Click Listener *********/
    private View.OnLongClickListener onLongClickListener;

    /**
     * The holder reads this field at click time rather than copying it, so a listener set after
     * binding still takes effect.
     */
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CardViewHolder(v);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            final CardViewHolder vh1 = (CardViewHolder) vh;
            /****** User Image and Name ******/
            vh1.userImageView.setImageResource(R.drawable.default_avatar);

            Log.v("CommentView User ID", user.getID());
            final String url = user.getImageUrl();
            if (url != null && !url.isEmpty()) {
                Picasso.with(context)
                        .load(url)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.default_logo)
                        .into(vh1.userImageView);
            }

            vh1.userNameView.setText(user.getFullName());
            vh1.contentView.setText(comment.getContent());

            /** Date **/
            if (comment.getDateString() != null) {
                String input_date_string = comment.getDateString();
                TimeZone UTC;
                DateFormat inputformat;
                DateFormat outputFormat;
                String timeString = null;
                Date date = null;

                // Stored times are read as UTC "yyyy-MM-dd HH:mm:ss" and shown as UTC "HH:mm", so
                // a stored time part of 14:05:09 displays as 14:05.
                UTC = TimeZone.getTimeZone("UTC");
                /**DataBase Date Format**/
                inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                inputformat.setTimeZone(UTC);

                /**Display Time Format**/
                outputFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                outputFormat.setTimeZone(UTC);

                try {
                    date = inputformat.parse(input_date_string);
                    timeString = outputFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date cDate = new Date();
                // Comments from the same day as now show only the time; older ones show the label
                // DayHandler.getDay builds from the comment.
                if (DayHandler.sameDates(cDate, date)) {
                    vh1.dateView.setText(timeString);
                } else {
                    vh1.dateView.setText(DayHandler.getDay(comment));
                }
            }

            final int selectedColor = context.getResources().getColor(R.color.material_drawer_primary_dark);
            final int color=context.getResources().getColor(R.color.gray);
            // The icon colour mirrors the comment's liked flag: the primary dark colour when
            // liked, gray otherwise.
            if (comment.isLiked()) {
                likeIcon = new IconicsDrawable(context,
                        GoogleMaterial.Icon.gmd_thumb_up).color(selectedColor).actionBarSize();
            } else {
                likeIcon = new IconicsDrawable(context,
                        GoogleMaterial.Icon.gmd_thumb_up).color(color).actionBarSize();
            }
            // The shown count comes from the comment's own like list, and the click handlers later
            // change only this text.
            vh1.likesNumView.setText(Integer.toString(comment.getLikes().size()));

            final DBHelper db = new DBHelper(context);
            vh1.likesImageView.setImageDrawable(likeIcon);
            vh1.likesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no signed-in user, the tap opens the login dialog instead of creating a
                    // like.
                    if (currentUser != null) {
                        // Only liking is handled here, so a tap on a comment that is already liked
                        // does nothing.
                        if (!comment.isLiked()) {
                            // The flag is set before the network call so that a quick second tap
                            // sees the comment as liked and cannot post a second like.
                            comment.setLiked(true);

                            final Like like = new Like(context);
                            like.setCommentID(comment.getID());
                            like.setPostID(comment.getPostID());
                            like.setUserID(currentUser.getID());
                            // Stays "false" until SyncLike gets a successful reply.
                            like.setSynced("false");
                            like.sync();

                            likeIcon = new IconicsDrawable(context,
                                    GoogleMaterial.Icon.gmd_thumb_up).color(selectedColor).actionBarSize();
                            vh1.likesImageView.setImageDrawable(likeIcon);

                            // The count is read back from the TextView, so "3" becomes "4".
                            // likeCount keeps 3 for the failure callback to restore.
                            int likeCount = Integer.valueOf(vh1.likesNumView.getText().toString());
                            vh1.likesNumView.setText(Integer.toString(likeCount + 1));


                            // These listeners are registered after sync(), but AsyncTask delivers
                            // onPostExecute on the main thread only after this click handler
                            // returns, so they are in place when the result arrives.
                            like.setOnSyncSuccessListener(new Like.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    like.setSynced("true");
                                }
                            });

                            // On failure the flag, icon and count go back to their pre-tap values
                            // and a short toast is shown.
                            like.setOnSyncFailureListener(new Like.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    comment.setLiked(false);
                                    likeIcon = new IconicsDrawable(context,
                                            GoogleMaterial.Icon.gmd_thumb_up).color(color).actionBarSize();
                                    vh1.likesImageView.setImageDrawable(likeIcon);

                                    vh1.likesNumView.setText(Integer.toString(likeCount));
                                    Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                            comment.setLiked(true);
                        }
                    } else {
                        SingleMatchCommentsFragment.showLoginDialog(CommentView.this.context);
                    }
                }
            });
            // Either the item-level flag or the comment's own loading state is enough to show the
            // spinner.
            if (loading || comment.isLoading()) {
                vh1.progressBar.setVisibility(View.VISIBLE);
            } else {
                vh1.progressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Null entries are skipped, so the result may be shorter than the input, and an empty input
     * gives an empty list. Each entry runs the constructor's database reads.
     */
    public static ArrayList<CommentView> getArrayList(Context context, ArrayList<Comment> comments) {
        ArrayList<CommentView> results = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment != null) {
                results.add(new CommentView(context, comment));
            }
        }
        return results;
    }

    /**
     * Looks up only the views this class binds, and sends long clicks on the whole row to the
     * CommentView's listener.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener {

        ImageView userImageView;
        TextView userNameView;
        TextView contentView;
        TextView dateView;
        View replyContainer;
        ImageView replyImageView;
        View likesContainer;
        ImageView likesImageView;
        TextView likesNumView;
        View likeContainer;
        ImageView likeImageView;
        ProgressBar progressBar;

        public CardViewHolder(View convertView) {
            super(convertView);
            userImageView = (ImageView) convertView.findViewById(R.id.user_image);
            userNameView = (TextView) convertView.findViewById(R.id.user_name);
            contentView = (TextView) convertView.findViewById(R.id.content);
            dateView = (TextView) convertView.findViewById(R.id.date_time);
            likesImageView = (ImageView) convertView.findViewById(R.id.likes_image);
            likesNumView = (TextView) convertView.findViewById(R.id.likes_number);
            progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
            /** Implement onLong CLick listener **/
            convertView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (CommentView.this.onLongClickListener != null) {
                CommentView.this.onLongClickListener.onLongClick(v);
            }
            // Always returns false, so the long click is never reported as consumed, whatever the
            // outside listener returns.
            return false;
        }
    }
}
