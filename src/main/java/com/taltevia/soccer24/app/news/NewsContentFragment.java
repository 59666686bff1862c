/*
 * Fragment that inflates the news layout under the light app theme and keeps references to its
 * heading, date, image, content and web views. newInstance packs a NewsItem as the "NEWS"
 * parcelable argument, and refresh defers entirely to BaseFragment.
 */
package com.taltevia.soccer24.app.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.basefragments.BaseFragment;
import com.taltevia.soccer24.app.items.NewsItem;

public class NewsContentFragment extends BaseFragment {

    NewsItem news;
    TextView headView, dateView, contentView;
    ImageView imageView;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's base context is wrapped in AppTheme_Light and the inflater is cloned with
        // it, so this layout is styled by that theme whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getBaseContext(), R.style.AppTheme_Light);
        LayoutInflater themedInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = themedInflater.inflate(
                R.layout.fragment_news, container, false);

        headView = (TextView) rootView.findViewById(R.id.heading);
        dateView = (TextView) rootView.findViewById(R.id.date);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        contentView = (TextView) rootView.findViewById(R.id.content);
        webView = (WebView) rootView.findViewById(R.id.webview);

        return rootView;
    }

    @Override
    protected void refresh() {
        super.refresh();
    }


    /**
     * The item is stored in the fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    static NewsContentFragment newInstance(NewsItem news) {
        NewsContentFragment f = new NewsContentFragment();
        Bundle args = new Bundle();
        args.putParcelable("NEWS", news);
        f.setArguments(args);
        return f;
    }

    /**
     * Sends every URL to BrowserActivity and returns true, so the WebView itself never navigates.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
            return true;
        }

    }
}
