/*
 * Holds one news article and draws it as a list row that opens the article screen on tap. Setters
 * fill the fields as the data arrives, and setDatetime also derives the display date.
 * configureViewHolder binds the image, content, heading and that date to the row. The item can be
 * passed between components as a Parcelable. The parcel carries only the ID, heading, subheading,
 * content, tag, raw date, image path and image URL, so the display date, category, time and flags
 * are not restored.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.news.NewsActivity;
import com.taltevia.soccer24.app.objects.Thumby;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NewsItem extends Thumby implements Item, Parcelable {

    /**
     * Public category codes; nothing in this class reads them.
     */
    public static int MATCH_NEWS=0;
    public static int TEAM_NEWS=1;
    public static int PLAYER_NEWS=2;

    protected String heading;

    ViewHolder vh;

    /**
     * This default text is kept when setContent receives null.
     */
    protected String content="News content";
    protected String subHeading;
    protected String datetime;
    /**
     * This default is also what an item rebuilt from a Parcel gets, because this field is not
     * written to the parcel.
     */
    protected String notification = "loud";
    protected String time;
    /**
     * Set only by setDatetime. It stays null until a date parses, and it is null again after
     * unparceling.
     */
    protected String formatedDate;

    private boolean first=false;

    protected String tag;
    protected String category;


    public NewsItem(){}

    public String getID() {
        return ID;
    }

    /**
     * Besides storing the ID through the parent class, this points default_logo at the default
     * news image path.
     */
    public void setID(String ID) {
        super.setID(ID);
        this.default_logo="images/defaults/default_news.png";
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * A null argument keeps the previous content, so this setter never sets content to null.
     */
    public void setContent(String content) {
        if(content!=null)
            this.content = content;
    }

    public void setSubHeading(String subHeading) { this.subHeading = subHeading; }

    /**
     * Tries "yyyy-MM-dd HH:mm" first, then plain "yyyy-MM-dd", both read as UTC. The result is
     * shown as, for example, "14:30, 05-March-2020". A null argument throws, and an empty or
     * unparsable one leaves formatedDate unchanged.
     */
    public void setDatetime(String datetime) {
        if (!datetime.isEmpty()) {
            TimeZone UTC = TimeZone.getTimeZone("UTC");
            DateFormat inputf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            inputf1.setTimeZone(UTC);
            DateFormat inputf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            inputf2.setTimeZone(UTC);
            DateFormat outputFormat = new SimpleDateFormat("HH:mm, dd-MMMM-yyyy", Locale.ENGLISH);
            outputFormat.setTimeZone(UTC);
            Date date = null;
            try {
                date = inputf1.parse(datetime);
            } catch (ParseException e) {
                try {
                    date = inputf2.parse(datetime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }

            // If neither pattern matched, date is still null here and formatedDate is left unchanged.
            if (date != null) {
                this.formatedDate = outputFormat.format(date);
            }
        }
        // The raw text is stored even when it could not be parsed.
        this.datetime = datetime;
    }

    public String getFormatedDate(){
        return formatedDate;
    }

    public void setTime(String time){
        this.time=time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }



    public String getTime(){
        return time;
    }

    public String getHeading() {
        return heading;
    }

    public String getContent() {
        return content;
    }

    public Context getContext() {
        return context;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getNotification() {
        return notification;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    static class ViewHolder{
        TextView headerView;
        TextView contentView;
        TextView dateView;
        ImageView featuredImage;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.row_news_layout, parent, false);

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        if (vh instanceof CardViewHolder) {
            CardViewHolder vh1 = (CardViewHolder) vh;
            // Without an image URL, the image view is left as it is, with no request and no
            // placeholder.
            if (getImageUrl() != null && !getImageUrl().isEmpty()) {
                // The placeholder and the error image are the same drawable, so a failed download
                // looks the same as a pending one.
                Picasso.with(context).load(getImageUrl()).placeholder(R.drawable.placeholder4).error(R.drawable.placeholder4).into(vh1.featuredImage);
            }

            // Render the HTML content as plain text and strip any leftover tags
            Spanned c = Html.fromHtml(content);
            // Html.fromHtml turns entities back into characters, so escaped markup can become tags
            // again. For example, "&lt;p&gt;Hi" becomes "<p>Hi", which the pattern then cuts to
            // "Hi".
            vh1.contentView.setText(c.toString().replaceAll("\\<[^>]*>", ""));

            vh1.headerView.setText(heading);
            vh1.dateView.setText(formatedDate);

            // The first row gets 10 pixels of top padding. Padding on other rows is not changed
            // here.
            if(isFirst())

                vh1.itemView.setPadding(0,10,0,0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, one string per field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ID);
        out.writeString(heading);
        out.writeString(subHeading);
        out.writeString(content);
        out.writeString(tag);
        out.writeString(datetime);
        out.writeString(imagePath);
        out.writeString(imageUrl);
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    /**
     * Reads the same eight strings in the order writeToParcel wrote them. Field initializers run
     * first, so notification is "loud" and content is then overwritten with the value read.
     */
    private NewsItem(Parcel in) {
        ID = in.readString();
        heading = in.readString();
        subHeading = in.readString();
        content = in.readString();
        tag = in.readString();
        datetime = in.readString();
        imagePath = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Holds the row views and the click handler. A tap starts NewsActivity with only the item ID
     * as the "NEWS" extra, using the inherited context.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView headerView;
        public TextView contentView;
        public TextView dateView;
        public ImageView featuredImage;

        public CardViewHolder(View convertView) {
            super(convertView);

            headerView = (TextView) convertView.findViewById(R.id.header);
            contentView = (TextView) convertView.findViewById(R.id.content);
            dateView = (TextView) convertView.findViewById(R.id.date_time);
            featuredImage = (ImageView) convertView.findViewById(R.id.image);

            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(context, NewsActivity.class);
            intent.putExtra("NEWS", getID());
            context.startActivity(intent);
        }
    }
}
