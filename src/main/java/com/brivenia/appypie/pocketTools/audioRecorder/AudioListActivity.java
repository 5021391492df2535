/*
 * Shows every entry in the folder that holds a given recording path, and lets the user open,
 * delete or share each one. onCreate takes the parent folder of the "path" extra and collects the
 * names of its entries into a list. That list goes to the inner adapter, and a row tap rebuilds
 * the full path from the row label and opens AudioPlayActivity with it. The adapter's delete and
 * share buttons find the file the same way, from the shared folder field plus the label, so that
 * field must be set in onCreate before any row is drawn.
 */
package com.brivenia.appypie.pocketTools.audioRecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AudioListActivity extends AppCompactView
{

    /**
     * Folder whose entries are listed. It is set once in onCreate and read by every row handler to
     * rebuild full paths.
     */
    private File file;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_audio_list);
        setTheme();

        String path = getIntent().getStringExtra("path");
        // The extra names a file, such as ".../AudioRecorder/temp.mp3". Only its parent folder is
        // kept, so every entry beside that file is listed.
        file = new File(path).getParentFile();
        final File[] files = file.listFiles();
        final ArrayList<String> fileList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++)
        {
            // Only bare names are stored. Full paths are rebuilt from the folder and the name when
            // a row is used.
            fileList.add(files[i].getName());
        }
        final ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new AudioListAdapter(fileList,this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The path comes from the row's label text rather than the click position, so it
                // always matches what the row shows.
                String product = ((TextView) view.findViewById(R.id.label)).getText().toString();
                product = file.getPath() + File.separator + product;
                Intent i = new Intent(AudioListActivity.this, AudioPlayActivity.class);
                i.putExtra("path", product);
                // The header title is passed on so the player screen keeps the same title.
                i.putExtra("headerTitle",getIntent().getStringExtra("headerTitle"));
                startActivity(i);
            }

        });
    }

    private void setTheme()
    {
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerTitle"));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        setAppBackground(this,relativeLayout);
    }

//====================================================
// Activity Override Methods
//====================================================

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // Reverses the slide animation played in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }


//====================================================
// ListView Adapter Class
//====================================================

    public class AudioListAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial list with the caller's list, so the adapter and
         * onCreate share one list object.
         */
        ArrayList<String> arrayList = new ArrayList<>();
        Context context;
        AudioListAdapter(ArrayList<String> arrayList,Context context)
        {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount()
        {
            return arrayList.size();
        }

        @Override
        public String getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call; convertView is not reused.
            View row = inflater.inflate(R.layout.audio_record_list_item, parent, false);
            final TextView textView = (TextView) row.findViewById(R.id.label);
            final ImageView bt_delete = (ImageView) row.findViewById(R.id.audio_listitem_remove);
            final ImageView bt_share = (ImageView) row.findViewById(R.id.audio_listitem_email);
            // Both buttons carry their row position, and delete reads it back to know which list
            // entry to remove.
            bt_delete.setTag(position);
            bt_share.setTag(position);

            bt_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The file is found from the trimmed label text inside the shared folder.
                        File currentFile = new File(file.getPath(),textView.getText().toString().trim());
                        currentFile.delete();
                        // The tag holds a boxed Integer, and parsing its text gives an int, so
                        // remove drops an index rather than a matching value. For example, tag 2
                        // removes the third name, and notifyDataSetChanged then redraws the rows
                        // with new positions.
                        arrayList.remove(Integer.parseInt(bt_delete.getTag().toString()));
                        AudioListAdapter.this.notifyDataSetChanged();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            bt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        File currentFile = new File(file.getPath(),textView.getText().toString().trim());
                        // Shared through the app's FileProvider: the platform refuses file:// URIs.
                        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", currentFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        // add the URI to the intent
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The read grant lets the receiving app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The label is filled last, but the handlers above read it only at click time.
            textView.setText(arrayList.get(position));
            return row;
        }
    }
}
