/*
 * Provides a keyword search screen for online widgets, opened from the Search menu item of the web
 * list tabs. onCreate binds the keyword input, the search button, the result title and list, and
 * the wait layouts, and gives the list a SearchResultAdapter. Searches run off the UI thread on a
 * SearchThread started through startSearch. Results travel back through SearchHandler. The fields
 * are package-private so the handler, listeners, adapter and thread can share the keyword, page,
 * loading flag and loader. stopped is true between onStop and the next onStart.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.SearchResult;

public class WidgetSearchActivity extends Activity {
    int unusedIndex;

    String keyword;

    Context context;

    /**
     * Paging starts at 1, so a first search without an explicit page asks for the first page.
     */
    int page = 1;
    LayoutInflater inflater = null;
    SearchResult loader = null;

    boolean loading = false;

    ListView listView;
    LinearLayout waitLayout;
    LinearLayout waitLayout2;
    LinearLayout resultLayout;

    EditText keywordInput;
    TextView resultTitle;
    private Button searchButton;

    boolean stopped = false;

    Handler handler = new SearchHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    /**
     * Starts a new thread on each call. This method does not check the loading flag, so callers
     * must if overlapping searches matter.
     */
    static void startSearch(WidgetSearchActivity activity, String keyword, int page) {
        new SearchThread(activity, keyword, page).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.widget_base_search);

        context = this;

        inflater = getLayoutInflater();

        listView = (ListView) findViewById(R.id.widgetlist);
        listView.setOnItemClickListener(itemClickListener);

        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
        resultLayout = (LinearLayout) findViewById(R.id.result);
        resultTitle = (TextView) findViewById(R.id.resultTitle);
        keywordInput = (EditText) findViewById(R.id.keyword);
        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        // The adapter is set once and filled later by helper classes, so the list starts empty
        // until a search returns.
        SearchResultAdapter adapter = new SearchResultAdapter(this);

        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        // stopped is set before super.onStop, so background work checking it sees the screen as
        // stopped from this point on.
        stopped = true;

        super.onStop();
    }
}
