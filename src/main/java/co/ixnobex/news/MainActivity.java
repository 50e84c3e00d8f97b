/*
 * Builds a screen that is a single ListView bound to a NewsAdapter over an empty list, so no card
 * shows until items are handed to the adapter.
 */
package co.ixnobex.news;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Package-private so code in this package, such as the tests, can reach the adapter and feed
     * it items.
     */
    NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NewsAdapter(this, new ArrayList<NewsModel>());
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
