/*
 * Builds a tabbed news screen: when the view is created it reads every news item from the
 * database, groups the items by category and gives each category its own NewsListingFragment page
 * in a ViewPager. The TabLayout takes its tab titles from the adapter's page titles.
 * setupViewPager must fill and attach the adapter before the tabs are linked and counted. A tab
 * count above three switches the tabs to scrolling.
 */
package com.taltevia.soccer24.app.oldmainpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.items.Item;
import com.taltevia.soccer24.app.items.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Shows the news grouped by category, one tab per category.


public class NewsTabsFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Category groups in tab order, rebuilt from scratch by setupViewPager each time the view is
     * created.
     */
    private  ArrayList<TagNews> tagNews;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
        // clone the inflater using the ContextThemeWrapper
        inflater = inflater.cloneInContext(contextThemeWrapper);
        getActivity().setTitle("News");
        View view = inflater.inflate(
                R.layout.tabs_layout, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter must be set here, before setupWithViewPager and before getAdapter() below,
        // which would return null otherwise.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(viewPager);
        int color = getActivity().getResources().getColor(R.color.white);
        int sel_color = getActivity().getResources().getColor(R.color.white);
        // Both colours are white, so selected and unselected tab labels look the same.
        tabLayout.setTabTextColors(sel_color, color);

        // With four or more categories the tabs scroll and are centred; with three or fewer they
        // share the width in fixed mode.
        if(viewPager.getAdapter().getCount()>3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }


    /**
     * Pairs a tab title with the items on that tab; getCategory returns the title, which is
     * "Stories" where the raw category was empty.
     */
    private class TagNews{
        private String tag;
        private ArrayList<NewsItem> newsItems;

        public TagNews(String tag,ArrayList<NewsItem> newsItems){
            this.tag=tag;
            this.newsItems=newsItems;
        }

        public String getCategory(){
            return tag;
        }

        public ArrayList<NewsItem> getNewsItems(){
            return newsItems;
        }

    }
    private void setupViewPager(ViewPager viewPager) {

        DBHelper db = new DBHelper(getActivity());

        tagNews=new ArrayList<>();


        // The database is closed right after the read; all grouping below works on the returned
        // in-memory list.
        ArrayList<Item> newsItems=db.getNews();
        db.close();

        ArrayList<String> tags=new ArrayList<>();
        // Collects each distinct category once, in first-seen order.
        for(int i=0;i<newsItems.size();i++){
            String tag=((NewsItem)newsItems.get(i)).getCategory();
            if(!tags.contains(tag))
                tags.add(tag);

        }

        // Sorting and then reversing gives descending order, e.g. "Cup", "", "Transfers" becomes
        // "Transfers", "Cup", "" and yields the tabs Transfers, Cup, Stories.
        Collections.sort(tags);
        Collections.reverse(tags);


        for (String tag:tags) {
            ArrayList<NewsItem> items=new ArrayList<>();
            // Each category rescans the whole list, so items within a tab keep the order getNews
            // returned them in.
            for(int i=0;i<newsItems.size();i++){
                NewsItem item=(NewsItem) newsItems.get(i);
                if(TextUtils.equals(item.getCategory(), tag))
                    items.add(item);
            }
            if(items.size()>0) {
                String tagName;
                // An empty category is shown under the label "Stories".
                if(!tag.isEmpty())
                    tagName=tag;
                else
                    tagName="Stories";


                tagNews.add(new TagNews(tagName, items));
            }
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Pages are added in tagNews order, so page index i gets the title of group i.
        for (TagNews tagNew: tagNews) {
            if(tagNew.getNewsItems().size()>0)
                adapter.addFragment(NewsListingFragment.newInstance(tagNew.getNewsItems()), tagNew.getCategory());
        }

        viewPager.setAdapter(adapter);
    }



    /**
     * Keeps two parallel lists where the fragment at index i has the title at index i; addFragment
     * appends to both so their lengths stay equal.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void addFragment(Fragment fragment, String title,Drawable drawable) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }



    /**
     * Create a new instance of NewsTabsFragment
     *
     */
    public static NewsTabsFragment newInstance(int num) {

        // The given number is stored in the arguments under "num".
        NewsTabsFragment f = new NewsTabsFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

}
