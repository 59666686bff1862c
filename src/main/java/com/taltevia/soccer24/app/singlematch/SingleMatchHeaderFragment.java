/*
 * Fills a header for one match with team logos, names, scores, a venue line, a period line and a
 * running clock. onCreateView inflates the layout under a light theme and keeps a reference to
 * each view. refresh takes the Match from the host activity's intent, reloads it from DBHelper by
 * its id, and then shows or hides views depending on whether the match is missing, live, a fixture
 * or none of these. In a running half, refresh writes an elapsed-time text into the Chronometer.
 * startTimer then parses that text back to set the clock's base, so the two must run in that
 * order.
 */
package com.taltevia.soccer24.app.singlematch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.BaseFragment;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.objects.Match;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SingleMatchHeaderFragment extends BaseFragment {

    /**
     * These views are bound once in onCreateView. refresh writes to every one of them, so
     * onCreateView must have run first.
     */
    ImageView team1Logo;
    ImageView team2Logo;
    TextView team1Name;
    TextView team2Name;
    TextView team1Score;
    TextView team2Score;
    TextView matchDetails;
    TextView dash;
    TextView matchPeriod;
    Chronometer matchTime;

    /**
     * A new helper replaces this one on each refresh.
     */
    DBHelper db;

    /**
     * After refresh this holds the database copy of the match, or null when the lookup finds
     * nothing.
     */
    Match match;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's base context is wrapped in the light app theme, and inflation goes
        // through a clone of the inflater, so the header views take that style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getBaseContext(), R.style.AppTheme_Light);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // attachToRoot is false because the container only supplies layout parameters; the
        // fragment framework attaches the returned view itself.
        View view = localInflater.inflate(R.layout.single_match_header_layout, container, false);

        team1Name = (TextView) view.findViewById(R.id.team1_name);
        team2Name = (TextView) view.findViewById(R.id.team2_name);
        team1Logo = (ImageView) view.findViewById(R.id.team1_logo);
        team2Logo = (ImageView) view.findViewById(R.id.team2_logo);
        team1Score = (TextView) view.findViewById(R.id.team1_score);
        team2Score = (TextView) view.findViewById(R.id.team2_score);
        matchDetails = (TextView) view.findViewById(R.id.match_details);
        dash = (TextView) view.findViewById(R.id.dash);
        matchTime = (Chronometer) view.findViewById(R.id.match_time);
        matchPeriod = (TextView) view.findViewById(R.id.match_period);
        return view;
    }

    @Override
    protected void refresh() {
        super.refresh();

        // The Match comes from the host activity's intent under "MATCH", not from this fragment's
        // arguments, so that intent must carry one.
        Intent intent = getActivity().getIntent();
        Bundle b = intent.getExtras();
        match = (Match) b.get("MATCH");

        db = new DBHelper(getActivity());
        // Only the id of the passed match is used, and every value shown comes from the stored
        // row. When the lookup gives null, all ten header views below are hidden.
        match = db.getMatch(match.getMatchId());

        if (match == null) {
            team1Name.setVisibility(View.GONE);
            team2Name.setVisibility(View.GONE);
            team1Score.setVisibility(View.GONE);
            team2Score.setVisibility(View.GONE);
            dash.setVisibility(View.GONE);
            matchDetails.setVisibility(View.GONE);
            matchTime.setVisibility(View.GONE);
            matchPeriod.setVisibility(View.GONE);
            team1Logo.setVisibility(View.GONE);
            team2Logo.setVisibility(View.GONE);
        } else {
            // A header hidden while the match was missing, or set for a fixture, shows again.
            team1Name.setVisibility(View.VISIBLE);
            team2Name.setVisibility(View.VISIBLE);
            team1Score.setVisibility(View.VISIBLE);
            team2Score.setVisibility(View.VISIBLE);
            dash.setVisibility(View.VISIBLE);
            // A fixture sets the separator to " v ", so it is reset to "-" here.
            dash.setText("-");
            matchDetails.setVisibility(View.VISIBLE);
            matchPeriod.setVisibility(View.VISIBLE);
            team1Logo.setVisibility(View.VISIBLE);
            team2Logo.setVisibility(View.VISIBLE);

            String img1url = match.getTeam1().getImageUrl();
            // A null or empty URL skips loading, and the logo keeps its current image. Otherwise
            // Picasso shows the placeholder while loading and when the load fails.
            if (img1url != null && !img1url.isEmpty()) {
                Picasso.with(getActivity())
                        .load(img1url)
                        .placeholder(R.drawable.placeholder)   // optional
                        .error(R.drawable.placeholder)      // optional
                        .into(team1Logo);
            }
            team1Name.setText(match.getTeam1().getShortName());
            // The goal count is shown as plain digits: 2 becomes "2".
            team1Score.setText(Integer.toString(match.getTeam1().getGoals_num()));


            String img2url = match.getTeam2().getImageUrl();
            if (img2url != null && !img2url.isEmpty()) {
                Picasso.with(getActivity())
                        .load(img2url)
                        .placeholder(R.drawable.placeholder)   // optional
                        .error(R.drawable.placeholder)      // optional
                        .into(team2Logo);
            }
            team2Name.setText(match.getTeam2().getShortName());
            team2Score.setText(Integer.toString(match.getTeam2().getGoals_num()));

            // The stored date text is joined, unchanged, with the venue name. The step below
            // writes a reformatted kickoff to the period line instead.
            matchDetails.setText(match.getMatchDate() + ", " + match.getMatchPlace().getName());


            // The stored "yyyy-MM-dd HH:mm" text is rewritten as "HH:mm" followed by the day and
            // the full English month name. Neither format sets a time zone, so the hour is not
            // shifted. On a ParseException, finalDate is still null when it is passed to setText.
            if (match.getMatchDate() != null) {
                DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String finalDate = null;
                DateFormat outputFormat = new SimpleDateFormat("HH:mm dd-MMMM", Locale.ENGLISH);
                try {
                    Date date = inputformat.parse(match.getMatchDate());
                    finalDate = outputFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                matchPeriod.setText(finalDate);
            } else {
                matchPeriod.setText("");
            }

            // For a live match, the clock and the period line change only when a start time is
            // present. Otherwise they keep whatever earlier steps or refreshes left.
            if (match.isLive()) {
                if(match.getStartTime()!=null && !match.getStartTime().isEmpty()) {
                    matchTime.setVisibility(View.VISIBLE);
                    // The period ("second_half") shows under the clock, as "second half".
                    matchPeriod.setText(match.getPeriod().replace('_', ' '));
                    // Only a time of day is parsed, so matchDate falls on the epoch day. The
                    // difference from now therefore spans whole days plus the time since kickoff.
                    DateFormat inputf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    // Start times are stored in UTC, as the match date is.
                    inputf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date matchDate = null;
                    try {
                        matchDate = inputf1.parse(match.getStartTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date currentDate = new Date();
                    Long halfTime = 15L;
                    // A clock started by an earlier refresh stops; the halves start it again.
                    matchTime.stop();
                    if (match.isFirstHalf()) {
                        // The modulo steps drop the whole days, leaving minutes and seconds past
                        // kickoff. With start "18:30" and now 19:05:20 UTC, the text is "35:20".
                        // Parts are not zero-padded, so 35 minutes 5 seconds gives "35:5".
                        Long difference = currentDate.getTime() - matchDate.getTime();
                        int seconds = (int) (difference / 1000) % 60;
                        int minutes = (int) ((difference / (1000 * 60)) % 60);
                        String time = Integer.toString(minutes) + ":" + Integer.toString(seconds);
                        matchTime.setText(time);
                        // startTimer reads the text just written as the elapsed time, so setText
                        // has to come first.
                        startTimer();
                    } else if (match.isHalfTime()) {
                        // The clock was stopped above and is not restarted here, so this fixed
                        // label stays.
                        matchTime.setText("45:00 - Half Time");
                    } else if (match.isSecondHalf()) {
                        // The start moves 15 minutes later (60 * 15 * 1000 ms). With start "18:30"
                        // and now 19:50:10 UTC, the shifted start is 18:45 and the difference is
                        // 1:05:10. That produces "1:5:10", which the clock then counts on as
                        // "65:10".
                        matchDate.setTime(matchDate.getTime() + (60 * halfTime * 1000));
                        Long difference = currentDate.getTime() - matchDate.getTime();
                        int seconds = (int) (difference / 1000) % 60;
                        int minutes = (int) ((difference / (1000 * 60)) % 60);
                        int hours = (int) ((difference / (1000 * 60 * 60)) % 24);
                        String time;
                        // An hour or more produces three parts, which startTimer parses as h:m:s.
                        if (hours > 0) {
                            time = Integer.toString(hours) + ":" + Integer.toString(minutes) + ":" + Integer.toString(seconds);
                        } else {
                            time = Integer.toString(minutes) + ":" + Integer.toString(seconds);
                        }
                        matchTime.setText(time);
                        startTimer();
                    } else if (match.isExtraTime()) {
                        // Extra time and full time each get a fixed label, and the clock stays
                        // stopped.
                        matchTime.setText("90:00 + ");
                    } else if (match.isFullTime()) {
                        matchTime.setText("FT");
                    }
                }
            } else if (match.isFixture()) {
                // A fixture hides the clock and both scores and shows " v " between the names. The
                // period line keeps the reformatted kickoff.
                matchTime.setVisibility(View.GONE);
                matchPeriod.setVisibility(View.VISIBLE);
                team1Score.setVisibility(View.GONE);
                team2Score.setVisibility(View.GONE);
                dash.setText(" v ");
            } else {
                // A match that is neither live nor a fixture hides the clock and keeps the kickoff
                // text in the period line.
                matchTime.setVisibility(View.GONE);
                matchPeriod.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The match is stored as a parcelable argument under "MATCH".
     */
    static SingleMatchHeaderFragment newInstance(Match match) {
        SingleMatchHeaderFragment f = new SingleMatchHeaderFragment();

        Bundle args = new Bundle();
        args.putParcelable("MATCH", match);
        f.setArguments(args);

        return f;
    }

    /**
     * Shows a short toast with the milliseconds between the clock's base and now, which is the
     * time the Chronometer is counting.
     */
    private void showElapsedTime() {
        long elapsedMillis = SystemClock.elapsedRealtime() - matchTime.getBase();
        Toast.makeText(getActivity(),
                "Elapsed milliseconds: " + elapsedMillis,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the clock's current text ("m:s" or "h:m:s") into milliseconds. For example, "35:20"
     * gives 2,120,000 ms. Any other number of colon-separated parts leaves the elapsed time at 0,
     * and a non-numeric part makes parseInt throw.
     */
    private void startTimer() {
        int elapsedMilliSeconds = 0;

        String time = matchTime.getText().toString();
        String[] array = time.split(":");
        if (array.length == 2) {
            elapsedMilliSeconds = Integer.parseInt(array[0]) * 60 * 1000 + Integer.parseInt(array[1]) * 1000;
        } else if (array.length == 3) {
            elapsedMilliSeconds = Integer.parseInt(array[0]) * 60 * 60 * 1000 + Integer.parseInt(array[1]) * 60 * 1000 + Integer.parseInt(array[2]) * 1000;
        }

        // The base is placed that far in the past on the elapsedRealtime clock, which the
        // Chronometer measures against, so the count continues from the parsed time.
        matchTime.setBase(SystemClock.elapsedRealtime() - elapsedMilliSeconds);
        // This listener replaces any earlier one and rewrites the text on every tick, so the
        // default Chronometer format is never shown.
        matchTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                int seconds = (int) (time / 1000) % 60;
                int minutes = (int) ((time / (1000 * 60)) % 60);
                int hours = (int) ((time / (1000 * 60 * 60)) % 24);
                if (hours > 0) {
                    // Hours are folded into minutes, so 3,910,000 ms (1 h 5 m 10 s) shows as
                    // "65:10".
                    minutes += hours * 60;
                }

                String minutesString;
                // Values below 10 get a leading zero, so 5 minutes 3 seconds shows as "05:03".
                if (minutes > 9) {
                    minutesString = Integer.toString(minutes);
                } else {
                    minutesString = "0" + Integer.toString(minutes);
                }

                String secondsString;
                if (seconds > 9) {
                    secondsString = Integer.toString(seconds);
                } else {
                    secondsString = "0" + Integer.toString(seconds);
                }

                String timeText = minutesString + ":" + secondsString;
                matchTime.setText(timeText);
            }
        });
        // Starting after the listener is set means the first tick already uses this format.
        matchTime.start();
    }

    /**
     * Stops the clock and then reports the elapsed time in a toast.
     */
    private void stopTimer() {
        matchTime.stop();
        showElapsedTime();
    }
}
