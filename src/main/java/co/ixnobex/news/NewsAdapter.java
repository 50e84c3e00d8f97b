/*
 * Binds a list of news items to card rows, loading each row's image with Picasso and wiring two
 * click handlers per row. Tapping a card logs an Answers event and opens either a YouTube player
 * activity or an in-app web view for the item's URL. Tapping the share area snapshots the card in
 * loadBitmapFromView, and shareWhatsapp writes that snapshot as a PNG in the cache directory and
 * sends it with link text to the WhatsApp package. The static count follows the list size after
 * construction and after each notifyDataChanged.
 */
package co.ixnobex.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.youtube.player.YouTubePlayer;
import com.squareup.picasso.Picasso;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.thefinestartist.ytpa.enums.Quality;
import com.thefinestartist.ytpa.utils.YouTubeThumbnail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsModel> {
    Context context;
    /**
     * Holds the item most recently bound by getView; each bind overwrites it.
     */
    NewsModel newsModel = new NewsModel();
    List<NewsModel> list;
    /**
     * Static, so every adapter instance shares it; the constructor sets it only for a non-empty
     * list.
     */
    public static int count = 0;
    /**
     * getCount and getItem are overridden to read list, so list decides which rows are shown.
     */
    public NewsAdapter(Context context, List<NewsModel> objects) {
        super(context, R.layout.layout_news_item, objects);
        this.context = context;
        this.list = objects;
        if (list != null && list.size() > 0){
            count = list.size();
        }
    }

    /**
     * Inserts at the top: with 3 items, the new one goes to index 0, the old ones shift to indexes
     * 1 to 3, and count becomes 4.
     */
    public void notifyDataChanged(NewsModel newsModel){

        if (list == null){
            list = new ArrayList<>();
            list.add(newsModel);
        } else {
            list.add(0,newsModel);
        }
        count = list.size();
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder
    {
        TextView title,description, source;
        LinearLayout shareLayout;
        CardView cardView;
        ImageView img;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list!= null ? list.size() : 0;
    }

    /**
     * Returns the index of the first element equal to the item at position, so it matches position
     * unless an equal item appears earlier.
     */
    @Override
    public long getItemId(int position) {
        return list.indexOf(getItem(position));
    }

    @Override
    public NewsModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A null convertView means a new row is inflated and its holder is stored as the row's
        // tag; otherwise the recycled row's holder is reused.
        final ViewHolder holder ;

        final View rowView;

        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_news_item, parent, false);

            holder = new ViewHolder();

            holder.title = rowView.findViewById(R.id.layout_news_item_title);
            holder.source = rowView.findViewById(R.id.layout_news_item_source);
            holder.description = rowView.findViewById(R.id.layout_news_item_desc);
            holder.img = rowView.findViewById(R.id.layout_news_item_img);
            holder.cardView = rowView.findViewById(R.id.layout_feed_card);
            holder.shareLayout = rowView.findViewById(R.id.layout_feed_item_share_layout);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Records the position bound now; the click handlers read cardView's tag at click time, so
        // a recycled row acts on its current item rather than the one it was first inflated for.
        holder.title.setTag(position);
        holder.source.setTag(position);
        holder.description.setTag(position);
        holder.img.setTag(position);
        holder.cardView.setTag(position);
        holder.shareLayout.setTag(position);

        // Any exception during binding is printed, and the row is returned as it is.
        try {
            newsModel = list.get(position);

            holder.title.setText(newsModel.getTitle());
            // A source such as "Daily" is shown as "- Daily"; a null or empty source clears the
            // text so a recycled row does not keep the previous item's source.
            if (newsModel.getSource() != null && !newsModel.getSource().equals("")){
                holder.source.setText("- " + newsModel.getSource());
            } else {
                holder.source.setText("");
            }
            holder.description.setText(newsModel.getDescription());

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics attributes use string concatenation, so a null title or source
                    // is logged as "null".
                    NewsModel clickedItem = list.get((Integer) holder.cardView.getTag());
                    Answers.getInstance().logCustom(new CustomEvent("Shared")
                            .putCustomAttribute("item",""+clickedItem.getTitle())
                            .putCustomAttribute("source", ""+ clickedItem.getSource()));
                    // The share strip is hidden so it is left out of the card snapshot, then shown
                    // again once sharing has been started.
                    holder.shareLayout.setVisibility(View.GONE);
                    // For YouTube items the url field holds a video id, so the shared link is
                    // built by appending that id to the YouTube watch URL prefix.
                    if (clickedItem.getYoutube() != null && clickedItem.getYoutube().equals("True")){
                        loadBitmapFromView("https://www.youtube.com/watch?v="+clickedItem.getUrl(), holder.cardView, holder.cardView.getWidth(), holder.cardView.getHeight());
                    } else {
                        loadBitmapFromView(clickedItem.getUrl(), holder.cardView, holder.cardView.getWidth(), holder.cardView.getHeight());
                    }
                    holder.shareLayout.setVisibility(View.VISIBLE);

                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsModel clickedItem = list.get((Integer) holder.cardView.getTag());
                    // Items with a null or empty URL ignore taps and log no event.
                    if (clickedItem.getUrl() != null && !clickedItem.getUrl().equals("")){
                        Answers.getInstance().logCustom(new CustomEvent("Clicked")
                                .putCustomAttribute("item",""+clickedItem.getTitle())
                                .putCustomAttribute("source", ""+ clickedItem.getSource()));
                        if (clickedItem.getYoutube() != null && clickedItem.getYoutube().equals("True")){
                            Intent intent = new Intent(context, YouTubePlayerActivity.class);

                            // These extras configure the player activity, including landscape-only
                            // orientation and fade animations.
                            intent.putExtra("video_id", clickedItem.getUrl());                      // String video ID
                            intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
                            intent.putExtra("orientation", Orientation.ONLY_LANDSCAPE);
                            intent.putExtra("show_audio_ui", true);
                            intent.putExtra("handle_error", true);
                            intent.putExtra("anim_enter", R.anim.fade_in);  // enter animation
                            intent.putExtra("anim_exit", R.anim.fade_out);  // exit animation
                            // Required by Android when starting an activity from a context that is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            new FinestWebView.Builder(context).show(clickedItem.getUrl());
                        }
                    }
                }
            });
            // YouTube items show the video's medium-quality thumbnail; other items load the
            // urlToImage address.
            if (newsModel.getYoutube() != null && newsModel.getYoutube().equals("True")){
                Picasso.with(context).load(YouTubeThumbnail.getUrlFromVideoId(newsModel.getUrl(), Quality.MEDIUM)).into(holder.img);
            } else {
                Picasso.with(context).load(newsModel.getUrlToImage()).into(holder.img);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Takes a snapshot of the view through its drawing cache, restores the view's caching
     * settings, and passes the copy to shareWhatsapp; any failure is printed and nothing is
     * shared.
     */
    public void loadBitmapFromView(String url, View v, int width, int height) {
        try {
            v.clearFocus();
            v.setPressed(false);

            // Saved so the view's own caching setting is put back once the snapshot is taken.
            boolean willNotCache = v.willNotCacheDrawing();
            v.setWillNotCacheDrawing(false);

            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            int color = v.getDrawingCacheBackgroundColor();
            v.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

            // An existing cache was built with a different background, so it is discarded and
            // rebuilt with the transparent one.
            if (color != Color.TRANSPARENT) {
                v.destroyDrawingCache();
            }
            v.buildDrawingCache();
            Bitmap cacheBitmap = v.getDrawingCache();
            // The copy outlives destroyDrawingCache below, which frees the cache bitmap.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);


            // Restore the view
            v.destroyDrawingCache();
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);

            shareWhatsapp(url, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing but show a toast when the WhatsApp package is absent; I/O or intent errors are
     * printed and the share is dropped.
     */
    public void shareWhatsapp(String url, Bitmap bitmap){
        try {
            if (isAppInstalled(context, "com.whatsapp")) {
                // A name based on the current time in milliseconds gives each share its own file.
                File imagePath = new File(getContext().getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".png");

                FileOutputStream fOut = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Made world-readable; the receiving app reads it through the content URI below.
                imagePath.setReadable(true, false);
                // The authority is the package name plus ".fileprovider" and must match a declared
                // provider, or getUriForFile throws and the share is skipped by the catch.
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePath);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                // A non-empty URL adds a "Read full story" link before the download text;
                // otherwise only the download text is sent.
                if (url != null && !url.equals("")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full story at " + url + "\nDownload Rally For Rivers \nhttps://play.google.com/store/apps/details?id=co.meesevaa.rallyforrivers");
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download Rally For Rivers  at \nhttps://play.google.com/store/apps/details?id=co.meesevaa.rallyforrivers");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/png");
                // The read grant lets the receiving app open the content URI for the image.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            } else {
                Toast.makeText(context, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Asks the package manager for the package's application info; it throws NameNotFoundException
     * when the package is not installed, which is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



}
