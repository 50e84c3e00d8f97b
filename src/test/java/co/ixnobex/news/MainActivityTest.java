/*
 * Robolectric tests that feed MainActivity's adapter three items and check what the rows show,
 * which images Picasso is asked for, and what tapping or sharing a card starts. start() installs a
 * request-recording Picasso singleton once per JVM, then builds a fresh activity and adds Video,
 * Rivers and Dams in that order. The feed shows the newest first, so row 0 is Dams and row 2 is
 * Video. Row lookups first idle the main looper so that pending layout has run before a row is
 * read.
 */
package co.ixnobex.news;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.ytpa.YouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives a screen tall enough for all three cards to be laid out, since
 * getChildAt only reaches rows that are on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    // The images that Picasso is asked for, read as each request is made.
    static List<Uri> requested;
    MainActivity activity;

    @Before
    public void start() {
        // Picasso.setSingletonInstance throws if a singleton is already set, so the recording
        // instance is installed on the first test and reused after that.
        if (requested == null) {
            requested = new ArrayList<>();
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> { requested.add(request.uri); return request; }).build());
        }
        // Keeps each test's recorded requests apart from those of earlier tests.
        requested.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
        add("Video", "Tube", "abc123", "True");
        // Rivers has a null source and flag; Dams has an empty source and url with flag "true".
        // These are the edge cases the row, click and share tests check.
        add("Rivers", null, "https://example.org/rivers", null);
        add("Dams", "", "", "true");
    }

    void add(String title, String source, String url, String youtube) {
        NewsModel item = new NewsModel();
        item.setTitle(title);
        item.setSource(source);
        item.setDescription(title + " story");
        item.setUrl(url);
        item.setUrlToImage("https://example.org/" + title + ".png");
        item.setYoutube(youtube);
        activity.adapter.notifyDataChanged(item);
    }

    ListView list() {
        // setContentView made the ListView the content, so it is the only child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    View row(int position) {
        // Positions here are on-screen child indexes, which match adapter positions only because
        // the list is never scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return list().getChildAt(position);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCardsNewestFirst() {
        String[][] shown = new String[3][];
        for (int i = 0; i < 3; i++) {
            View row = row(i);
            shown[i] = new String[] {text(row, R.id.layout_news_item_title),
                    text(row, R.id.layout_news_item_source), text(row, R.id.layout_news_item_desc)};
        }
        // A null or empty source shows as "", a set one as "- Tube".
        assertArrayEquals(new String[][] {{"Dams", "", "Dams story"}, {"Rivers", "", "Rivers story"},
                {"Video", "- Tube", "Video story"}}, shown);
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse("https://example.org/Dams.png"),
                Uri.parse("https://example.org/Rivers.png"), Uri.parse("https://img.youtube.com/vi/abc123/mqdefault.jpg"))),
                new HashSet<>(requested));
    }

    @Test
    public void recycledRowShowsOnlyItsNewItem() {
        // Position 2 is Video, the only item with a source. Reusing its row for position 1
        // (Rivers) must return the same view and clear the old "- Tube".
        View row = activity.adapter.getView(2, null, list());
        assertEquals(row, activity.adapter.getView(1, row, list()));
        assertEquals("Rivers", text(row, R.id.layout_news_item_title));
        assertEquals("", text(row, R.id.layout_news_item_source));
    }

    @Test
    public void tappingCardOpensStoryOrVideo() {
        ShadowLog.clear();
        // Dams has an empty url, so tapping it starts nothing.
        row(0).findViewById(R.id.layout_feed_card).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(1).findViewById(R.id.layout_feed_card).performClick();
        // Rivers opens its url in FinestWebView; building that activity from the started intent
        // shows which page it actually loads.
        Intent web = shadowOf(activity).getNextStartedActivity();
        WebView page = (WebView) ((ViewGroup) Robolectric.buildActivity(FinestWebView.class, web).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/rivers", shadowOf(page).getLastLoadedUrl());

        row(2).findViewById(R.id.layout_feed_card).performClick();
        // Video opens the player with its url as the video ID and fade_in as the enter animation.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("abc123", player.getStringExtra("video_id"));
        assertEquals(R.anim.fade_in, player.getIntExtra("anim_enter", 0));

        List<String> events = new ArrayList<>();
        // The Answers stub logs each event under this tag. Dams logs no click, and Rivers' null
        // source prints as "null".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.add(item.msg);
        }
        assertEquals(Arrays.asList("Clicked {item=Rivers, source=null}", "Clicked {item=Video, source=Tube}"), events);
    }

    @Test
    public void shareWithoutWhatsappShowsToast() {
        // With no com.whatsapp package installed, sharing only shows a toast.
        row(1).findViewById(R.id.layout_feed_item_share_layout).performClick();
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharesCardImageAndLinkToWhatsapp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers a package named com.whatsapp so that sharing takes the send path.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        // Expected text prefix for each row: Dams, with its empty url, gets "Download"; Rivers
        // gets its link; Video gets a watch link built from its ID.
        String[] texts = {"Download", "Read full story at https://example.org/rivers\n",
                "Read full story at https://www.youtube.com/watch?v=abc123\n"};
        for (int i = 0; i < 3; i++) {
            View share = row(i).findViewById(R.id.layout_feed_item_share_layout);
            share.performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.whatsapp", sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(texts[i]));
            Uri png = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", png.getScheme());
            // The card image leaves as a content URI to a .png file, which the receiving app reads
            // through the ContentResolver.
            assertTrue(png.getLastPathSegment().endsWith(".png"));
            // A real PNG of the card, read as the receiving app reads it.
            assertEquals(row(i).findViewById(R.id.layout_feed_card).getWidth(),
                    BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(png)).getWidth());
            // The share control must be visible once each share is done.
            assertEquals(View.VISIBLE, share.getVisibility());
        }
    }
}
