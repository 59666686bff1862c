/*
 * Renders one match as a list row and opens the single-match screen when the row is tapped. The
 * constructor copies team names and goal counts from the Match into strings once.
 * configureViewHolder then resets the row's views and picks one of three displays from the match
 * state. A fixture shows the kick-off time or "v" with the scores hidden. A live match shows bold
 * scores and a running minute counter. Any other match shows the scores without the counter.
 * startTimer and sameDates are helpers for those branches.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.singlematch.SingleMatchActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MatchView implements Item{

    /**
     * The match is read again at bind time for its fixture or live state and is passed on click.
     * The name and goal strings below are the copies made in initialize.
     */
    private Match match;
    private Context context;


    private Bitmap first_team_logo;
    private Bitmap second_team_logo;
    private String first_team_name;
    private String first_team_goals;
    private String second_team_name;
    private String second_team_goals;
    private String match_time;
    private String match_details;
    private String league;
    /**
     * These flags are set by whatever builds the rows, and they control the separator lines above
     * and below this row.
     */
    private boolean last=false;
    private boolean first=false;

    public MatchView(Context context, Match match){
        this.context=context;
        this.match=match;
        initialize();
    }

    public Match getMatch() {
        return match;
    }

    /**
     * This changes only the match used for state and clicks. The cached name and goal strings keep
     * the values from construction.
     */
    public void setMatch(Match match) {
        this.match = match;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Runs once from the constructor and needs both teams to be non-null. Place and league are
     * optional: without a league the league string is empty, and without a place match_details
     * stays null.
     */
    private void initialize(){

        this.first_team_name=match.getTeam1().getShortName();
        this.first_team_goals=Integer.toString(match.getTeam1().getGoals_num());
        this.second_team_name=match.getTeam2().getShortName();
        this.second_team_goals=Integer.toString(match.getTeam2().getGoals_num());
        this.match_time=match.getMatchDate();
        if (match.getMatchPlace()!=null) {this.match_details=", " + match.getMatchPlace().getName();}
        if (match.getLeague()!=null) this.league=match.getLeague().getName();
        else this.league="";

    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.scores_live_layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(final RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            CardViewHolder vh1 = (CardViewHolder) vh;
            vh1.firstTeamNameView.setText(first_team_name);
            vh1.firstTeamScoreView.setText(first_team_goals);
            vh1.secondTeamNameView.setText(second_team_name);
            vh1.secondTeamScoreView.setText(second_team_goals);

            // Only a last row hides its underline and only a first row shows its overline. Neither
            // line is set back here for other rows.
            if (isLast())
                vh1.underline.setVisibility(View.GONE);
            if (isFirst())
                vh1.overline.setVisibility(View.VISIBLE);

            // Shown and plain unless the branches below hide them or make them bold.
            vh1.chronometer.setVisibility(View.VISIBLE);
            vh1.firstTeamScoreView.setVisibility(View.VISIBLE);
            vh1.secondTeamScoreView.setVisibility(View.VISIBLE);
            vh1.firstTeamScoreView.setTypeface(null, Typeface.NORMAL);
            vh1.secondTeamScoreView.setTypeface(null, Typeface.NORMAL);
            vh1.scoreSeperaterView.setTypeface(null, Typeface.NORMAL);

        if (match.isFixture()){ //Show the match date

            // A fixture without a date keeps the visible, plain defaults set above.
            if (match.getMatchDate()!=null) {

                vh1.chronometer.setText(match.getMatchDate());
                // The date text is put on the chronometer, but the view is then hidden, so the
                // separator carries what the user sees.
                vh1.chronometer.setVisibility(View.GONE);
                vh1.firstTeamScoreView.setVisibility(View.GONE);
                vh1.secondTeamScoreView.setVisibility(View.GONE);
                Date now = new Date();

                // Dates are compared by calendar day in the device time zone. On match day the
                // separator shows the start time, such as "19:45"; on any other day it shows the
                // letter "v".
                if(sameDates(now, match.getDateTime())){
                    vh1.scoreSeperaterView.setText(match.getStartTime());

                }else
                    vh1.scoreSeperaterView.setText("v");
            }

        }
        else if (match.isLive()) { //Show the timer appropriately

            vh1.firstTeamScoreView.setTypeface(null, Typeface.BOLD);
            vh1.secondTeamScoreView.setTypeface(null, Typeface.BOLD);
            vh1.scoreSeperaterView.setTypeface(null, Typeface.BOLD);

            // Without a start time nothing can be measured, so the counter is hidden and only the
            // bold scores show.
            if (match.getStartTime()!=null && !match.getStartTime().isEmpty()) {
                DateFormat inputf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                DateFormat inputf2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                Date date = null;
                try {
                    // Parsing only "HH:mm" gives a time on the epoch day. The difference below
                    // therefore holds whole days plus the time-of-day gap, and the modulo steps
                    // keep just the clock gap.
                    date = inputf1.parse(match.getStartTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // These minutes are added to the start time before the second-half count. The
                // value is the length of the break, not of a half.
                final long HALF_TIME = 15;
                // This is the placeholder minute shown when none of the state branches below
                // matches.
                vh1.chronometer.setText("00");

                if (match.isFirstHalf()) {

                    Date now = new Date();
                    Long difference = now.getTime() - date.getTime();
                    int diffsec = (int) (difference / 1000 % 60);
                    // With a start of 14:30 and a current time of 15:05, diffmin is 35 and
                    // diffhour is 0, so the counter begins at 35.
                    int diffmin = (int) (difference / (60 * 1000) % 60);
                    int diffhour = (int) (difference / (60 * 60 * 1000) % 24);

                    String display_difference = diffhour > 0 ? Integer.toString(diffhour * 60 + diffmin) : Integer.toString(diffmin);

                    vh1.chronometer.setText(Integer.toString(diffmin));

                    // startTimer parses the number just written, so this text must stay a plain
                    // integer.
                    startTimer(vh1.chronometer);


                } else if (match.isHalfTime()) {
                    vh1.chronometer.setText("45");
                } else if (match.isSecondHalf()) {

                    Date now = new Date();
                    // With a start of 14:30 and a current time of 15:50, the gap is 80 minutes
                    // minus the 15-minute break, or 65 minutes. That gives diffhour 1 and diffmin
                    // 5, which display as "65".
                    Long difference = now.getTime() - (date.getTime()+HALF_TIME*60*1000);
                    int diffsec = (int) (difference / 1000 % 60);
                    int diffmin = (int) (difference / (60 * 1000) % 60);
                    int diffhour = (int) (difference / (60 * 60 * 1000) % 24);

                    String display_difference = diffhour > 0 ? Integer.toString(diffhour * 60 + diffmin) : Integer.toString(diffmin);
                    vh1.chronometer.setText(display_difference);
                    startTimer(vh1.chronometer);

                } else if (match.isExtraTime()) {
                    vh1.chronometer.setText("90+");
                }
                else if (match.isFullTime()) {
                    vh1.chronometer.setText("FT");
                }
            }
            else{
                vh1.chronometer.setVisibility(View.GONE);
            }

        }else { //Finished match: hide the timer

            // The text is set, but the counter is then hidden, so finished matches show only the
            // score.
            vh1.chronometer.setText("FT");
            vh1.chronometer.setVisibility(View.GONE);

        }

        }


    }

    /**
     * Holds the row's views and handles taps on the whole row.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView firstTeamNameView;
        public TextView firstTeamScoreView;
        public TextView secondTeamNameView;
        public TextView secondTeamScoreView;
        public Chronometer chronometer;
        public View goalsContainerView;
        public TextView scoreSeperaterView;
        public View underline;
        public View overline;

        public CardViewHolder(View convertView) {
            super(convertView);

            firstTeamNameView = (TextView) convertView.findViewById(R.id.first_team_name);
            firstTeamScoreView = (TextView) convertView.findViewById(R.id.first_team_score);
            secondTeamNameView = (TextView) convertView.findViewById(R.id.second_team_name);
            secondTeamScoreView = (TextView) convertView.findViewById(R.id.second_team_score);
            chronometer = (Chronometer) convertView.findViewById(R.id.match_time);

            scoreSeperaterView = (TextView) convertView.findViewById(R.id.dash_text);

            goalsContainerView = convertView.findViewById(R.id.goals_container);
            underline = convertView.findViewById(R.id.underline);
            overline = convertView.findViewById(R.id.overline);

            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The whole Match is passed as the "MATCH" extra, so Match must be Parcelable or
            // Serializable for putExtra to accept it.
            Intent intent = new Intent(context, SingleMatchActivity.class);
            intent.putExtra("MATCH", match);
            context.startActivity(intent);
        }
    }

    /**
     * Turns the minute number currently shown into a running count. The base is moved back by that
     * many minutes, so the chronometer behaves as if it had started then. For example, text "35"
     * sets the base 2,100,000 ms earlier, and the first ticks show "35".
     */
    private void startTimer(final Chronometer chronometer){
        String chronoText = chronometer.getText().toString();

            int stoppedMilliseconds = Integer.parseInt(chronoText) * 60 * 1000;
            chronometer.setBase(SystemClock.elapsedRealtime() - stoppedMilliseconds);
            chronometer.setOnChronometerTickListener( new Chronometer.OnChronometerTickListener(){
                @Override
                public void onChronometerTick(Chronometer arg0) {
                    // Measures elapsed time since the base. Hours are folded into minutes, so 1 h
                    // 5 min reads "65", and a single digit is zero-padded, so 7 reads "07". Only
                    // the minutes are written to the view.
                    long time = SystemClock.elapsedRealtime() - arg0.getBase();
                    int seconds = (int) (time / 1000 % 60);
                    int minutes = (int) (time / (60 * 1000) % 60);
                    int hours = (int) (time / (60 * 60 * 1000) % 24);
                    minutes = hours > 0 ? hours * 60 + minutes : minutes;
                    String minSt = minutes > 9 ? Integer.toString(minutes) : "0" + Integer.toString(minutes);
                    String secSt = seconds > 9 ? Integer.toString(seconds) : "0" + Integer.toString(seconds);
                    chronometer.setText(minSt);
                }
            });
            chronometer.start();
    }

    /**
     * Formats both dates as yyyyMMdd in the default time zone and compares the strings, so the
     * times of day are ignored.
     */
    private boolean sameDates(Date date1, Date date2){
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        return TextUtils.equals(fmt.format(date1),fmt.format(date2));
    }
}
