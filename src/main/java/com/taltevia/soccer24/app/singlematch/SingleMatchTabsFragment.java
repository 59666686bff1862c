/*
 * Builds the tabbed screen for one match. onCreateView reads the Match from the fragment
 * arguments, inflates the layout under a light theme, fills a ViewPager with one child fragment
 * per available section, and links a TabLayout to it. Info and Comments pages are always added;
 * Teams, Stats and Table pages are added only when the match reports line-ups, statistics or a
 * league table. The adapter keeps pages and titles in parallel lists, so the order of addFragment
 * calls sets both the tab order and each tab's title. More than three pages turn the tabs into a
 * scrollable, centred strip.
 */
package com.taltevia.soccer24.app.singlematch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.objects.Match;
import com.taltevia.soccer24.app.statisticspage.LeagueTableFragment;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;

import java.util.ArrayList;
import java.util.List;

public class SingleMatchTabsFragment extends Fragment {

    /**
     * These are the tab titles the adapter shows, except MATCH, which is the argument key shared
     * by newInstance and onCreateView.
     */
    public static final String COMMENTARIES = "Commentaries";
    public static final String STATS = "Stats";
    public static final String MATCH = "match";
    public static final String TABLES = "Table";
    public static final String TEAMS = "Teams";
    public static final String INFO = "Info";
    public static final String COMMENTS = "Comments";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String matchID;
    private Match match;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Context themedContext = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);

        LayoutInflater localinflater = inflater.cloneInContext(themedContext);
        // The fragment must be created through newInstance so the Match argument is present. Both
        // match and matchID are read by setupViewPager, so they are set before it is called.
        match = getArguments().getParcelable(MATCH);
        matchID = match.getID();
        View v = localinflater.inflate(R.layout.match_tabs_layout, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and takes its text from
        // getPageTitle, so the adapter has to be installed first.
        tabLayout.setupWithViewPager(viewPager);

        int color = getActivity().getResources().getColor(R.color.material_drawer_divider);
        int sel_color = getActivity().getResources().getColor(R.color.material_drawer_primary);

        // The normal colour comes first and the selected colour second, so the drawer primary
        // colour marks the selected tab and the divider colour marks the rest.
        tabLayout.setTabTextColors(sel_color,color);
        // For example, a match with line-ups and stats but no table gives Info, Teams, Stats and
        // Comments, which is 4 pages, so the tabs scroll. With none of the optional sections there
        // are 2 pages, which fit as fixed tabs.
        if(viewPager.getAdapter().getCount()>3){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        }

        return v;
    }


    /**
     * The child fragment manager ties the pages to this fragment's lifecycle rather than to the
     * activity's.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(SingleMatchInfoFragment.newInstance(matchID), INFO);
        if(match.hasLineUp())adapter.addFragment(SingleMatchLineUpsFragment.newInstance(matchID), TEAMS);
        if(match.hasMatchStats())adapter.addFragment(SingleMatchStatsFragment.newInstance(matchID), STATS);
        if(match.hasLeagueTable())
            adapter.addFragment(LeagueTableFragment.newInstance(match.getID()), TABLES);
        // Comments receives the whole Match, while every other page receives only its ID.
        adapter.addFragment(SingleMatchCommentsFragment.newInstance(match), COMMENTS);
        viewPager.setAdapter(adapter);
    }

    /**
     * Sets icons on tabs 0 and 1 by index. Tab 1 is Teams, Stats, Table or Comments, depending on
     * which optional pages were added.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setIcon(new IconicsDrawable(getActivity())
                .icon(FontAwesome.Icon.faw_info_circle).color(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        tabLayout.getTabAt(1).setIcon(new IconicsDrawable(getActivity())
                .icon(FontAwesome.Icon.faw_comment_o).color(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));

    }


    /**
     * Stores the Match as a Parcelable under MATCH, which is where onCreateView reads it back.
     */
    static SingleMatchTabsFragment newInstance(Match match) {
        SingleMatchTabsFragment f = new SingleMatchTabsFragment();
        Bundle args = new Bundle();
        args.putParcelable(MATCH, match);
        f.setArguments(args);
        return f;
    }



    /**
     * Backs the pager with parallel lists, where index i of the fragment list and of the title
     * list describe the same page; getCount uses only the fragment list.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<Drawable> mDrawableList = new ArrayList<>();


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

        /**
         * This form also records a drawable, but getItem and getPageTitle read only the other two
         * lists.
         */
        public void addFragment(Fragment fragment, String title, Drawable drawable) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mDrawableList.add(drawable);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
