/*
 * Feeds a list of VideoItem entries into a ListView-style widget, inflating R.layout.video_row
 * rows and filling each with a title and a square thumbnail. The constructor picks a window
 * dimension once, based on orientation, and every getView call sizes the thumbnail from that
 * stored value. Views are recycled through a ViewHolder kept in each row's tag. updateList swaps
 * the backing list and triggers a redraw.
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

public class AudioAdapter extends BaseAdapter {
    private Context context;
    private List<VideoItem> list;
    private int heightWindow;
    private LayoutInflater layoutInflater;
    private CallbackResponse<Map<String, String>> callbackResponse;

    public AudioAdapter(Context context, List<VideoItem> list) {
        this.context = context;
        this.list = list;
        // The dimension is read once here, so a rotation only takes effect when a new adapter is
        // built; in landscape it comes from getWidth, otherwise from getHieght.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightWindow = DimensionGiftCard.getWidth(context, 0);
        } else {
            heightWindow = DimensionGiftCard.getHieght(context, 0);
        }
        System.out.println("alex heightWindow::"+heightWindow);
        layoutInflater = LayoutInflater.from(context);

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
        // The position doubles as the id, so ids do not stay with an item after updateList
        // reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            ViewHolder mViewHolder = null;

            // A recycled row already carries its ViewHolder in the tag, so findViewById runs only
            // for freshly inflated rows.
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
            // Integer arithmetic: window 1920, density 3 (px 150), status bar 72 gives
            // (1698*120)/670 = 304, and the image size is 304*8/10 = 243 pixels square.
            int heightListLayout = (((heightWindow - px)-statusHeigh)*120)/670;
            int imageHiegh = (heightListLayout*8)/10;
            System.out.println("alex imageHiegh:::"+imageHiegh);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(imageHiegh,imageHiegh);
            // Fixed pixel margins, not dp, so the spacing looks different across screen densities.
            relativeParams.setMargins(5,0,15,0);
            mViewHolder.iv_video.setLayoutParams(relativeParams);
            // Glide loads with the application context, and shows video_default_image if the load
            // fails.
            Glide.with(context.getApplicationContext())
                    .load(list.get(position).getImg())
                    .error(R.drawable.video_default_image)
                    .into(mViewHolder.iv_video);
            Log.i("Sam Porter",list.get(position).getImg());

        } catch (Exception e) {
            // Any exception while binding is only logged, and the row is returned as it stands.
            Log.e("do ...", "video error : " + e);
        }
        return convertView;
    }

    /**
     * The new list replaces the old reference rather than being copied, so later changes the
     * caller makes to it show up here after the next notify.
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
