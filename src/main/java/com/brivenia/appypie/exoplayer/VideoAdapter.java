/*
 * Binds VideoItem entries to rows of R.layout.video_row for a list widget, giving each row a title
 * and a square thumbnail loaded through Glide. The constructor stores one window dimension chosen
 * by the current orientation, and getView derives each thumbnail size from it. Rows are reused
 * through a ViewHolder stored as the view tag. Calling updateList replaces the data and refreshes
 * the list.
 */
package com.brivenia.appypie.exoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivenia.appypie.R;
import com.brivenia.appypie.utils.CallbackResponse;
import com.brivenia.appypie.utils.DimensionGiftCard;
import com.brivenia.appypie.utils.Utils;
import com.brivenia.appypie.utils.VideoItem;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoItem> list;
    private int heightWindow;
    private LayoutInflater layoutInflater;
    private CallbackResponse<Map<String, String>> callbackResponse;

    public VideoAdapter(Context context, List<VideoItem> list) {
        this.context = context;
        this.list = list;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightWindow = DimensionGiftCard.getWidth(context, 0);
        } else {
            // This is computed only at construction, so the adapter keeps the old value after
            // rotation; landscape reads getWidth, portrait reads getHieght.
            heightWindow = DimensionGiftCard.getHieght(context, 0);
        }
        System.out.println("alex heightWindow::"+heightWindow);
        layoutInflater = LayoutInflater.from(context);
        this.callbackResponse = callbackResponse;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable once updateList changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            ViewHolder mViewHolder = null;

            // Only new rows pay for inflation and view lookup; reused rows take their holder from
            // the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.video_row,parent,false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.tv_title.setText(list.get(position).getVideoName());
            int statusHeigh = Utils.getStatusBarHeight( context );
            final float scale = context.getResources().getDisplayMetrics().density;
            // 50dp action bar height in pixels
            int px = (int) (50 * scale);
            // For example a 2400 window, density 2.75 (px 137) and status bar 66 give
            // (2197*120)/670 = 393, so the image side is 393*8/10 = 314 pixels.
            int heightListLayout = (((heightWindow - px)-statusHeigh)*120)/670;
            int imageHiegh = (heightListLayout*8)/10;
            System.out.println("alex imageHiegh:::"+imageHiegh);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(imageHiegh,imageHiegh);
            // Margins are raw pixels, not scaled by density.
            relativeParams.setMargins(5,0,15,0);
            mViewHolder.iv_video.setLayoutParams(relativeParams);
            // The application context is used for Glide, and a failed load falls back to
            // video_default_image.
            Glide.with(context.getApplicationContext())
                    .load(list.get(position).getImg())
                    .error(R.drawable.video_default_image)
                    .into(mViewHolder.iv_video);
            Log.i("Sam Porter",list.get(position).getImg());

        } catch (Exception e) {
            // A failure in binding is logged and swallowed, so one bad item does not stop the list
            // from drawing.
            Log.e("do ...", "video error : " + e);
        }
        return convertView;
    }

    /**
     * The caller's list is kept by reference and notifyDataSetChanged makes the widget call
     * getCount and getView again.
     */
    public void updateList(List<VideoItem> newlist) {
        list = newlist;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tv_title;
        private ImageView iv_video;

        public ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
        }
    }
}
