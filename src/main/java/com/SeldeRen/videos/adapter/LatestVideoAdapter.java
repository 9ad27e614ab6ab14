/*
 * Supplies list rows for video entries, each with an HTML-rendered title and short description and
 * a thumbnail sized to the full screen width. The adapter keeps two lists: list holds the rows
 * shown and is the same list handed to the ArrayAdapter constructor, while allVideos is the full
 * set that filter searches. filter rebuilds list from allVideos and refreshes the view.
 * updateFilter copies list back into allVideos, so it must run after list is loaded for filter to
 * see new entries.
 */
package com.SeldeRen.videos.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SeldeRen.videos.R;
import com.SeldeRen.videos.model.LatestModel;
import com.SeldeRen.videos.utils.L;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatestVideoAdapter extends ArrayAdapter<LatestModel> {
    private List<LatestModel> list;
    private LayoutInflater inflater;
    private int resourceId;
    private Context mContext;
    private ArrayList<LatestModel> allVideos;

    /**
     * Caches a row's three child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static private class Holder {
        TextView videoName;
        TextView tvShotDesciption;
        ImageView thumbnail;
    }

    /**
     * objects becomes both the adapter's data and list; allVideos is held by reference and emptied
     * and refilled in place by updateFilter.
     */
    public LatestVideoAdapter(Context context, int textViewResourceId, List<LatestModel> objects, ArrayList<LatestModel> allVideos) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.list = objects;
        this.allVideos = allVideos;
        resourceId = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;


        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new Holder();
            holder.videoName = convertView.findViewById(R.id.videoName);
            holder.tvShotDesciption = convertView.findViewById(R.id.tvShotDesciption);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);


            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        if (holder != null) {
            //////////////// for  image setup  ///////////////////////

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            // 16:9 thumbnail spanning the full screen width
            holder.thumbnail.getLayoutParams().height = (int) (width * 0.5625);
            // On a 1080-pixel-wide screen the height is (int) 607.5 = 607. The same sizes are
            // passed to resize below, so the image is decoded at display size.
            holder.thumbnail.getLayoutParams().width = width;
            holder.thumbnail.requestLayout();


            /////////////////////////////////////////////////////////////
            LatestModel video = list.get(position);
            holder.tvShotDesciption.setText(Html.fromHtml(video.short_desc));
            holder.videoName.setText(Html.fromHtml(video.title));
            // An empty image field shows only the placeholder drawable. Otherwise the thumbnail
            // URL is built from path, and the same drawable shows while loading and on error.
            if (TextUtils.isEmpty(video.image)) {
                Picasso.with(mContext).load(R.drawable.no_thumbnail).into(holder.thumbnail);
            } else {
                Picasso.with(mContext).load("http://img.youtube.com/vi/" + video.path + "/0.jpg").placeholder(R.drawable.no_thumbnail).error(R.drawable.no_thumbnail).centerCrop().resize(holder.thumbnail.getLayoutParams().width, holder.thumbnail.getLayoutParams().height).into(holder.thumbnail);
            }
        }

        return convertView;


    }

    // Filter by title

    public void filter(String charText) {

        // Titles are lowercased with the same default locale, so matching ignores case: "Cat"
        // matches "My cat video".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        L.e("allVideos.size::" + allVideos.size());
        // An empty query restores every entry from allVideos.
        if (charText.length() == 0) {
            list.addAll(allVideos);
        } else {
            for (LatestModel video : allVideos) {
                if (video.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(video);
                }
            }
        }
        L.e("allVideos.size::" + allVideos.size());
        // Needed because list was changed directly, so the ListView redraws the filtered rows.
        notifyDataSetChanged();

    }


    /**
     * This replaces the master set with whatever is shown now, so it should only run while list
     * holds the full, unfiltered set.
     */
    public void updateFilter() {
        allVideos.clear();
        allVideos.addAll(list);
    }

}
