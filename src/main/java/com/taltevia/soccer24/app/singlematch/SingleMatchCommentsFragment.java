/*
 * Shows the comments of one match in a pull-to-refresh list and lets the signed-in user post,
 * edit, copy and delete them. The Match arrives in the fragment arguments. refresh() rebuilds the
 * list from the local database. When the database holds no comments and the match settings are not
 * marked opened, it downloads them through CommentCalls, flags the settings and refreshes again.
 * Pull-to-refresh always downloads. The comment dialog puts a loading row at the top before the
 * server answers and keeps unsent text as a draft in a private preferences file.
 */
package com.taltevia.soccer24.app.singlematch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.RVAdapter;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.DayHandler;
import com.taltevia.soccer24.app.loginreg.LoginActivity;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.social.Comment;
import com.taltevia.soccer24.app.social.CommentCalls;
import com.taltevia.soccer24.app.social.CommentView;
import com.taltevia.soccer24.app.social.User;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh on the pull gesture.
 */
public class SingleMatchCommentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

/**
 * Argument key under which newInstance stores the Match parcel and onCreateView reads it back.
 */
public static final String MATCH = "match";
public static final String MATCH_ID = "match_id";
protected SwipeRefreshLayout swipeRefreshLayout;
protected View view;
protected RecyclerView recyclerView;
RVAdapter adapter;
protected SharedPreferences preferences;
    protected View loadingContainer;
    protected View errorContainer;
    protected ImageView errorImage;
    protected TextView errorText;
    protected FloatingActionButton fab;
    /**
     * Taken from the Match in onCreateView; every database query and download in this class uses
     * it, not the ID of a Match passed to refresh(Match).
     */
    private String matchID;
    /**
     * updateMatchSeen and updateMatchCommented replace its settings with the stored ones, which is
     * how a later refresh() sees the opened flag.
     */
    private Match match;

    /**
     * Set only between onResume and onPause. Every async callback and the broadcast receiver
     * checks it, so they never touch views (but to stop the pull-to-refresh spinner) or show toasts
     * while the fragment is paused.
     */
    private boolean live = false;
    private String TAG = "SingleMatchCommentsFragment";
    /**
     * List handed to the adapter in onCreateView. refresh() assigns a new list here when comments
     * are found, and the send-failure callback checks this field's size to pick the empty state.
     */
    ArrayList<CommentView> commentViews = new ArrayList<>();
    private String content;
    /**
     * Private preferences file and key for the unsent draft. The draft is written on cancel and on
     * send failure, cleared on send success, and read to prefill the dialog.
     */
    private static final String TEMP_MESSAGE_PREF = "TEMP_MESSAGE";
    private static final String TEMP_MESSAGE = "temp_message";
    /**
     * Signed-in user, read once in onCreateView; null means no one is logged in, so the FAB offers
     * the login dialog instead of the comment dialog.
     */
    private User user;




    /**
     * Builds the view, wires the list, swipe layout and FAB, and reads the user and the Match. It
     * loads no comments itself, since refresh() runs from onActivityCreated.
     */
    @Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
        {
                // Wrapping the base context and cloning the inflater with it makes every view
                // below inflate under AppTheme_Light, whatever the host activity's theme.
                Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getBaseContext(), R.style.AppTheme_Light);

                view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.comments_layout, container, false);

                swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
                swipeRefreshLayout.setOnRefreshListener(this);

                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
                // RVAdapter is given a raw List, so the CommentView list is cast to it.
                adapter = new RVAdapter((List) commentViews);
                recyclerView.setAdapter(adapter);

                loadingContainer = view.findViewById(R.id.loading_parent);
                errorContainer = view.findViewById(R.id.error_container);
                errorImage = (ImageView) view.findViewById(R.id.error_image);
                errorText = (TextView) view.findViewById(R.id.error_text);

                // Starts with the empty-state view hidden; refresh() decides later whether to show
                // it.
                hideNoContent();


            fab = (FloatingActionButton) view.findViewById(R.id.fab);


            // The helper is opened only to read the current user and is closed once the arguments
            // have been read.
            DBHelper db = new DBHelper(getActivity());
            user = db.getCurrentUser();

            // Requires creation through newInstance: without the MATCH argument, match is null and
            // the next line throws.
            match = getArguments().getParcelable(MATCH);
            matchID = match.getID();

            Log.v("Match ID",matchID);

            db.close();

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        showMessageDialog();
                    } else {
                        showLoginDialog(getActivity());
                    }
                }
            });


        // Setting disable_pull_refresh turns off the swipe gesture, so pulling never triggers
        // onRefresh; the list still loads through refresh().
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (preferences.getBoolean("disable_pull_refresh", false)) {
        swipeRefreshLayout.setEnabled(false);
        }


        return view;
        }

    /**
     * Used by callbacks and the broadcast receiver. It passes the stored Match, whose settings
     * updateMatchSeen may have just replaced.
     */
    public  void refresh() {
            refresh(this.match);
    }

    /**
     * Rebuilds the list from local storage and falls back to a download only while the match is
     * not marked opened. Trace of a first visit with an empty database and opened false: the
     * loading view shows and getComments runs. On success updateMatchSeen sets opened, and
     * refresh() runs again. It then lists the stored comments or, if none were saved, shows the
     * empty message instead of downloading again.
     */
    public void refresh(Match match) {

        // Does nothing when the fragment is detached (getActivity() is null) or no Match is given.
        if (match != null && getActivity() != null) {
            // The settings come from the Match passed in, while the comments are queried by the
            // matchID field.
            MatchSettings settings = match.getMatchSettings();
            DBHelper db = new DBHelper(getActivity());
            final ArrayList<Comment> comments = db.getCommentsFrom(matchID);
            db.close();

            // Clears every state view and the adapter first, so whichever branch follows starts
            // from an empty list.
            hideNoContent();
            loadingContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
            adapter.empty();


            if (comments.size() > 0) {

                commentViews = CommentView.getArrayList(getActivity(), comments);

                for (final CommentView item: commentViews) {
                    // Each row gets its own listener, so a long press opens the actions for that
                    // comment; returning false leaves the event unconsumed.
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            SingleMatchCommentsFragment.this.chooseCommentAction(item);
                            return false;
                        }
                    });
                    adapter.addTop(item);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A cleared opened flag means the server has not been asked for this match yet, so
                // an empty database does not yet mean there are no comments.
                if (!settings.isOpened()) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    // Each of the three callbacks below checks live before touching views or
                    // showing a toast.
                    CommentCalls cc = new CommentCalls(getActivity(), matchID);
                    cc.getComments();

                    cc.setOnDownloadEmptyListener(new CommentCalls.OnDownloadListener() {
                        @Override
                        public void onFinish() {
                            if (SingleMatchCommentsFragment.this.live) {
                                SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);
                                SingleMatchCommentsFragment.this.showNoContent("No comments yet, be the first to comment");
                                // Marking the match seen before refresh() ends the cycle: the next
                                // refresh finds opened set and shows the empty state instead of
                                // downloading.
                                updateMatchSeen();
                                refresh();
                            }

                        }
                    });

                    cc.setOnDownloadSuccessListener(new CommentCalls.OnDownloadListener() {
                        @Override
                        public void onFinish() {
                            if (SingleMatchCommentsFragment.this.live) {
                                SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);
                                updateMatchSeen();
                                refresh();
                            }

                        }
                    });

                    // On failure the opened flag stays clear, so the next refresh() tries the
                    // download again.
                    cc.setOnDownloadFailureListener(new CommentCalls.OnDownloadListener() {
                        @Override
                        public void onFinish() {
                            if (SingleMatchCommentsFragment.this.live) {
                                SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);

                                Toast.makeText(getActivity(), "Failed to get comments", Toast.LENGTH_LONG).show();
                                errorContainer.setVisibility(View.VISIBLE);
                                errorText.setText("Failed to load comments. Needs internet");
                            }

                        }
                    });

                } else {
                    // The match was already opened and nothing is stored, so the empty state shows
                    // without contacting the server.
                    loadingContainer.setVisibility(View.GONE);

                    showNoContent("No comments yet, be the first to comment");
                }
            }
        }

    }

    /**
     * Looks the view up on each call instead of keeping a field, so view must already be inflated.
     */
    private void hideNoContent() {
        View noContentContainer = view.findViewById(R.id.no_content);
        noContentContainer.setVisibility(View.GONE);
    }

    /**
     * Variant that leaves the current text of no_content_text as it is and only shows the
     * container and icon; a failed send uses it once the list is empty.
     */
    private void showNoContent() {
        View noContentContainer = view.findViewById(R.id.no_content);
        ImageView noTextImage = (ImageView) view.findViewById(R.id.no_content_image);

        noContentContainer.setVisibility(View.VISIBLE);

        noTextImage.setImageDrawable(
                new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_chat_bubble_outline)
                        .color(getResources().getColor(R.color.material_drawer_primary)).paddingDp(10).sizeDp(90));
    }

    /**
     * Shows the empty state with the given message and the same chat-bubble icon.
     */
    private void showNoContent(String msg) {
        View noContentContainer = view.findViewById(R.id.no_content);
        ImageView noTextImage = (ImageView) view.findViewById(R.id.no_content_image);
        TextView noContentText = (TextView) view.findViewById(R.id.no_content_text);

        noContentContainer.setVisibility(View.VISIBLE);
        noContentText.setText(msg);

        noTextImage.setImageDrawable(
                new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_chat_bubble_outline)
                        .color(getResources().getColor(R.color.material_drawer_primary)).paddingDp(10).sizeDp(90));
    }

    /**
     * Hidden while the comment dialog is open; the dialog's dismiss listener shows it again.
     */
    private void hideFab() {
        fab.setVisibility(View.GONE);
    }

    private void showFab() {
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the opened flag on the stored settings (the Match from the arguments carries none, and
     * the alert choices may have changed meanwhile) and keeps them on the Match held by this
     * fragment. refresh() reads the same settings, so later calls skip the download.
     */
    private void updateMatchSeen() {
        if (getActivity() != null) {
            DBHelper db = new DBHelper(getActivity());
            match.setMatchSettings(db.getMatchSettings(matchID));
            MatchSettings settings = match.getMatchSettings();
            settings.setOpened(true);
            db.updateMatchSettings(settings);
            db.close();
        }
    }

    /**
     * Same read-modify-write as updateMatchSeen, but sets the commented flag; onRefresh calls it
     * after a successful download.
     */
    private void updateMatchCommented() {
        if (getActivity() != null) {
            DBHelper db = new DBHelper(getActivity());
            match.setMatchSettings(db.getMatchSettings(matchID));
            MatchSettings settings = match.getMatchSettings();
            settings.setCommented(true);
            db.updateMatchSettings(settings);
            db.close();
        }

    }

    /**
     * Long-press menu for one comment. The labels differ by ownership, so the handler switches on
     * the chosen label rather than the index. For someone else's comment index 1 is Delete; for
     * one's own, index 1 is Copy.
     */
    public void chooseCommentAction(final CommentView commentView) {


        final Comment comment = commentView.getComment();
        final String[] choiceNames;

        if (comment.isMine()) {
            choiceNames = new String[] {"Edit", "Copy", "Delete"};
        } else {
            choiceNames = new String[] { "Copy", "Delete"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(commentView.getContext(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setItems(choiceNames, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DBHelper db = new DBHelper(commentView.getContext());
                switch (choiceNames[i]) {
                    case "Edit":
                        showMessageDialog(getActivity(), user, matchID, comment);
                        break;
                    case "Copy":
                        comment.copyToClipboard();
                        break;
                    case "Delete":
                        // Marks the row as loading. The refresh() after the switch rebuilds the
                        // list from the database right away.
                        commentView.setLoading();
                        comment.setOnSyncFailureListener(new Comment.OnSyncListener() {
                            @Override
                            public void onSync() {
                                Toast.makeText(commentView.getContext(), "Connection error", Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                        // Own comments are deleted on the server first. They leave the local
                        // database only in its success callback, which then refreshes. Comments by
                        // others are only removed locally.
                        if (comment.isMine()) {
                            comment.deleteComment();
                            comment.setOnSyncSuccessListener(new Comment.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    Toast.makeText(commentView.getContext(), "Comment deleted", Toast.LENGTH_LONG)
                                            .show();
                                    comment.deleteFromDB();
                                    refresh();
                                }
                            });
                        } else {
                            comment.deleteFromDB();
                            comment.setOnSyncSuccessListener(new Comment.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    Toast.makeText(commentView.getContext(), "Comment deleted from database", Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }
                        break;
                }
                db.close();

                // Runs right after the choice, so an own comment still pending server deletion is
                // shown again until the database row goes and the list is refreshed.
                refresh();
            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


        /**
         * The Match is stored in the arguments, so onCreateView finds it again when the system
         * recreates the fragment.
         */
        public static SingleMatchCommentsFragment newInstance(Match match) {
            SingleMatchCommentsFragment fragment = new SingleMatchCommentsFragment();
            Bundle args = new Bundle();
            args.putParcelable(MATCH, match);
            fragment.setArguments(args);
            return fragment;
        }




    /**
     * Pull-to-refresh handler. Unlike refresh(), it downloads whatever the opened flag says. Each
     * callback stops the spinner before the live check, so the spinner stops even when the
     * fragment is paused.
     */
    @Override
    public void onRefresh() {
        hideNoContent();
        // Only the text changes here; errorContainer keeps its visibility until refresh() hides it
        // or a failure shows it.
        errorText.setText("Loading...");
        CommentCalls cc = new CommentCalls(getActivity(), matchID);
        cc.getComments();


        cc.setOnDownloadEmptyListener(new CommentCalls.OnDownloadListener() {
            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                if (SingleMatchCommentsFragment.this.live) {
                    SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);
                    SingleMatchCommentsFragment.this.showNoContent("No comments yet, be the first to comment");
                    updateMatchSeen();
                    refresh();
                }

            }
        });

        cc.setOnDownloadSuccessListener(new CommentCalls.OnDownloadListener() {
            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                if (SingleMatchCommentsFragment.this.live) {
                    SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);
                    updateMatchSeen();
                    // Only a successful download also sets the commented flag; the empty case just
                    // marks the match seen.
                    updateMatchCommented();
                    refresh();
                }

            }
        });

        cc.setOnDownloadFailureListener(new CommentCalls.OnDownloadListener() {
            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                if (SingleMatchCommentsFragment.this.live) {
                    SingleMatchCommentsFragment.this.loadingContainer.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "Failed to get comments", Toast.LENGTH_LONG).show();
                    errorContainer.setVisibility(View.VISIBLE);
                    errorText.setText("Failed to load comments. Needs internet");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        live = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        live = false;

    }


    /**
     * Opens the dialog for a new comment; the null comment makes it a create rather than an edit.
     */
    private void showMessageDialog() {
        showMessageDialog(getActivity(), user, matchID,  null);
    }


    /**
     * Shared by create and edit. The text box is filled from the edited comment, then overwritten
     * by any saved draft, so a draft wins even when editing. On OK a fresh Comment is shown at
     * once as a loading row and sent. Its callbacks then store it or keep its text as the draft.
     */
    private void showMessageDialog(final Context context, final User user, final String matchID, Comment comment) {

        hideFab();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.input_message, null);

        final EditText messageView = (EditText) promptsView.findViewById(R.id.message);

        SharedPreferences prefs = context.getSharedPreferences(
                TEMP_MESSAGE_PREF, Context.MODE_PRIVATE);

        String content = prefs.getString(TEMP_MESSAGE, "");

        final boolean isUpdate;
        // Taken now because the OK handler builds a new Comment and must give it the edited
        // comment's ID; null for a new comment.
        final String editedID = (comment != null) ? comment.getID() : null;
        if (comment != null) {
            isUpdate = true;
            messageView.setText(comment.getContent());
        } else {
            isUpdate = false;
        }

        if (!content.isEmpty()) {
            messageView.setText(content);
        }



        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // database handler
                        final DBHelper db = new DBHelper(context);


                        String message = messageView.getText().toString();


                        // Blank input is ignored without feedback; OK still closes the dialog.
                        if (message != null && !message.isEmpty()) {

                            // show feedback

                            Toast.makeText(context, "Sending comment...", Toast.LENGTH_LONG).show();

                            final Comment comment = new Comment();
                            comment.setContext(context);
                            comment.setID(editedID);
                            comment.setUserID(user.getID());
                            comment.setContent(message);
                            comment.setDateString(DayHandler.getDateString());
                            comment.setPostID(matchID);
                            // Marked mine, so its long-press menu offers Edit like any own
                            // comment.
                            comment.setLoading(true);
                            comment.setMine(true);

                            final CommentView commentView = new CommentView(context, comment);
                            commentView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    chooseCommentAction(commentView);
                                    return false;
                                }
                            });
                            // Added before the server answers; the failure callback removes this
                            // same view.
                            adapter.addTop(commentView);
                            adapter.notifyDataSetChanged();
                            if (isUpdate) {
                                comment.updateComment();
                            } else {
                                comment.sync();
                            }

                            comment.setOnSyncSuccessListener(new Comment.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    if (isUpdate) {
                                        // the list shows the stored, edited comment instead of the old row
                                        refresh();
                                    }
                                    // Clears loading and writes the comment to the local database
                                    // so later refreshes list it, then empties the draft.
                                    comment.setLoading(false);
                                    db.updateComment(comment);
                                    SharedPreferences prefs = context.getSharedPreferences(
                                            TEMP_MESSAGE_PREF, Context.MODE_PRIVATE);
                                    prefs.edit().putString(TEMP_MESSAGE,"").commit();
                                    adapter.notifyDataSetChanged();
                                    hideNoContent();
                                }
                            });

                            comment.setOnSyncFailureListener(new Comment.OnSyncListener() {
                                @Override
                                public void onSync() {
                                    Toast.makeText(context, "Error sending comment", Toast.LENGTH_LONG).show();
                                    SharedPreferences prefs = context.getSharedPreferences(
                                            TEMP_MESSAGE_PREF, Context.MODE_PRIVATE);
                                    // Keeps the rejected text as the draft, so the next dialog
                                    // opens with it.
                                    prefs.edit().putString(TEMP_MESSAGE, comment.getContent()).commit();

                                    adapter.remove(commentView);

                                    // The choice rests on commentViews, which holds the list from
                                    // the last refresh that found comments.
                                    if (commentViews.size() == 0) {
                                        showNoContent();
                                    } else {
                                        hideNoContent();
                                    }

                                }
                            });
                        }
                        db.close();
                    }
                })
                .setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the draft is saved only by the cancel
                    // listener below.
                    public void onClick(
                    DialogInterface dialog,
                    int id) {
                    }
                }
                )
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs when the dialog is cancelled, for example by Back or a touch outside.
                    // The Cancel button dismisses without cancelling, so text closed that way is
                    // not saved.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        SharedPreferences prefs = context.getSharedPreferences(
                                TEMP_MESSAGE_PREF, Context.MODE_PRIVATE);
                        prefs.edit().putString(TEMP_MESSAGE,messageView.getText().toString()).commit();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Set on the created dialog, so the FAB returns however the dialog closes.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showFab();
            }
        });

        alertDialog.show();

    }

        /**
         * Static, so it needs only a Context: OK starts LoginActivity and Cancel does nothing. The
         * user field is read only in onCreateView, so a login made here is not seen until the view
         * is created again.
         */
        public static void showLoginDialog(final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);


        alertDialogBuilder.setMessage("Please login first to comment. Login?")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        })
        .setNegativeButton("Cancel",
        new DialogInterface.OnClickListener() {
            public void onClick(
            DialogInterface dialog,
            int id) {
            }
        }
        );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered on every onActivityCreated, unregistered when the view goes (onDestroyView).
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));

        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Listens for the local broadcast action "refresh". It reloads the list only when the MESSAGE
     * extra is "refresh_fragments" and the fragment is attached and live. TextUtils.equals returns
     * false for a missing extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        String message = intent.getStringExtra("MESSAGE");
        Log.d("BASE_LIST_FRAGMENT", "Got message: " + message);

        if (TextUtils.equals(message, "refresh_fragments")) {
        if (getActivity() != null) {
        // protect against the receiver being called after the fragment is destroyed
        if (getActivity().getApplicationContext() != null && live) {
        refresh();
        }
         }
        }
        }

        };

    }
