/*
 * Plays a playlist of audio tracks from URLs through a static MediaPlayer, mp, that outlives the
 * activity, so leaving the screen does not stop playback and a later instance can pick up the
 * running player. onCreate runs initialization, initMediaPlayer and fetchSongsData in that order.
 * The first reads the playlist string and intent extras. The second reuses or replaces mp by
 * comparing that string with the one saved under "tempSongArray" in "SongPrefs". The third builds
 * songsList and may autoplay the first track. Every track change goes through playSong;
 * mUpdateTimeTask reposts itself each second to move the seek bar, metaDataOfSong reads embedded
 * tags off the UI thread, and a phone-state receiver pauses and resumes playback around calls.
 */
package com.brivenia.appypie.radioStream;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.radioStream.data.SongsManager;
import com.brivenia.appypie.radioStream.data.Utilities;
import com.brivenia.appypie.utils.StaticData;
import com.brivenia.appypie.utils.ViewAdjustSizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi") 
public class AudioPlayerActivity extends AppCompactView implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	
	// Media Player
	public static MediaPlayer mp;
	/**
	 * Shows the artwork embedded in the track when metaDataOfSong finds one, otherwise the list
	 * image loaded by loadBgImage.
	 */
	private ImageView SongImage;
	
	private TextView songArtistName, songListName;  
	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();;
	
	private SongsManager songManager;
	/**
	 * Used by mUpdateTimeTask for the timer label and seek-bar value, and by onStopTrackingTouch
	 * to turn a seek-bar value back into a position for seekTo.
	 */
	private Utilities utils;
	/**
	 * Step in milliseconds for a single tap on forward and for each 100 ms repetition of a long
	 * press on forward.
	 */
	private int seekForwardTime = 5000; // 5000 milliseconds 
	private int seekBackwardTime = 5000; // 5000 milliseconds
	/**
	 * Set by the shuffle button; when true, next, previous and track completion pick through
	 * getCurrerentIndex instead of moving by one.
	 */
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	/**
	 * True while a long-press seek runnable is reposting itself; a later tap on forward or
	 * backward removes that runnable and clears the flag.
	 */
	boolean mOngoing = false;
	/**
	 * Each entry maps "songTitle", "songPath" and "songImage" to strings and is replaced wholesale
	 * by SongsManager in fetchSongsData. The list position is the song index used by playSong, the
	 * list rows and the shuffle history.
	 */
	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	private String PageName = "";
	int status = 0;
	/**
	 * Set when a phone call pauses playback. The idle state restarts mp only when it is set, and
	 * close() stops mp only when it is set.
	 */
	private boolean checkPlayerStatus = false;
	/**
	 * True when the next start must load the first song of this playlist instead of resuming; set
	 * by initMediaPlayer and the play button, read by fetchSongsData and the play button.
	 */
	private boolean playFromStart = true;
	
	/**
	 * Static so the phone-state receiver and the other handlers can swap its play and pause
	 * images.
	 */
	public static ImageButton btnPlay;
	private ImageButton btnForward;
	private ImageButton btnBackward;
	private ImageButton btnNext; 
	private ImageButton btnPrevious;
	private Button bt_mute;
	private Button bt_share;
	private Button bt_shuffal;
	private BroadcastReceiver phonestatereceiver;
	private TextView current;
	private TextView more_desc;
	private TextView songDescLabel;
	private SeekBar seekBar;
	/**
	 * Static like mp, but reset to 0 in each onCreate and then restored from "CurentSongNumber"
	 * when the same playlist is still playing. It trails playSong: handlers call playSong(n) first
	 * and store n afterwards.
	 */
	private static int currentSongIndex = 0;
	private AudioManager	AudioMgr;
	/**
	 * Last non-zero music volume, restored by unmute and by volume up while muted. It starts as
	 * the volume seen in onCreate, which can be 0.
	 */
	private static int old_volume_status = 0;	
	  /**
	   * Index that playSong last loaded; the play button, share texts and onResume use it.
	   */
	  public static int index =0;
	  /**
	   * URL of the track being loaded. playSong writes it for the first song, SongAsyTask writes
	   * it from its background thread for the others, and onResume reuses it to refresh metadata.
	   */
	  private String songurl;
	  private ProgressDialog pd;
	  public static String playkey="";
	  /** True while the sound is on; a tap on mute sets the stream to 0 and clears it. */
	  private boolean flag_mute = true;
	  private SharedPreferences sharedPreferencesSong;
	  private SharedPreferences.Editor sharedPreferencesSongEditor;
	  /**
	   * Set to 1 just before the notification is updated for a starting song and to 0 when the
	   * play button pauses. SongAsyTask has its own field of the same name that hides this one.
	   */
	  public static int flagPlay =0;
	  /**
	   * The playlist string from HomeActivity split on "@@--@@"; SongsManager turns these pieces
	   * into songsList.
	   */
	  private String[]  playerInfo;
	  /**
	   * The unsplit playlist string, compared with the saved "tempSongArray" value to tell whether
	   * the running player was started for this same playlist.
	   */
	  private String playerInfoComplete;
	  /**
	   * "0" turns autoplay off, and a missing extra also becomes "0". Advancing on completion
	   * needs exactly "1", while the start-up checks treat any value other than "0" as on.
	   */
	  private String enableAutoPlay;
	  public  String artistname="";
	  public  String artisttrack="";
	  /**
	   * Shuffle history: indices already picked in the current cycle, seeded with the current song
	   * when shuffle is turned on and emptied when it is turned off.
	   */
	  private List<Integer> indexList = new ArrayList<Integer>();
	  EditText searchEditBox;
	  /**
	   * Stays null when the playlist is empty, because setAudioListAdaptor is then skipped;
	   * playSong checks it before touching rows.
	   */
	  private ListView lv=null;
	  private String titleList="";
	 int playlistindex; 

	/**
	 * Written by metaDataOfSong's background work and read in its onPostExecute. Cleared at the
	 * start of each run so a track without tags does not show the previous track's values.
	 */
	String songArtistFromMetaDara="";
	Bitmap imageBitmapFromMetaData=null;
	String songTitleFromMeta="";

	/**
	 * Lets the first onResume after onCreate skip the metadata refresh; later resumes reload it
	 * for songurl.
	 */
	private boolean isStartResume=true;
	/**
	 * Row currently painted gray. playSong moves the highlight only once this is set, which
	 * happens in the delayed first-row highlight.
	 */
	View lastView = null;
	/**
	 * True while the search box has text. A clicked position then indexes the filtered rows, so
	 * the song number must be parsed from the row text.
	 */
	Boolean isfromSearch = false;

	/**
    * Called when the activity is first created. 
    */ 
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
       NoAdvtActivity();
       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       setLayoutView(R.layout.activity_audio_player);
       RadioPlayerActivity.checkradioflag ="";
       StaticData.stopAllMediaPlayer(AudioPlayerActivity.this);
       currentSongIndex = 0;
       // Order matters. initialization sets enableAutoPlay, the playlist strings, the preferences
       // and the views that initMediaPlayer reads. initMediaPlayer leaves mp non-null in every
       // branch before fetchSongsData calls isPlaying on it and may start the first song.
       initialization();
       initMediaPlayer();
       initClickListener();
       fetchSongsData();
       handleCallReciever();
       configActionBar();
       // Taps on the root layout hide the soft keyboard opened by the search box.
       findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		    hideKeyBoard();
	    }
    });
    // With an empty playlist the list, the search box and their listeners are not set up at all,
    // and lv stays null.
    if(songsList.size() >= 1) {
		setAudioListAdaptor();
    }
    // currentSongIndex may already have been restored from preferences by initMediaPlayer, so this
    // shows the title of the song that is still playing.
    if(mp!=null && currentSongIndex < songsList.size()){
    	songDescLabel.setText(songsList.get(currentSongIndex).get("songTitle"));
    }
   
	// The volume seen on entry becomes the restore level for unmute. If it is already 0, the
	// screen opens in the muted state and that 0 is what unmute would restore.
	AudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	int curVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	old_volume_status=curVolume;
	Log.i("ZedVolume", ""+old_volume_status);
	if(curVolume==0){
	bt_mute.setBackgroundResource(R.drawable.radio_mute);
	flag_mute=false;
	}
	
   }
   /**
    * Pauses for an incoming or active call and, if the call paused it, starts playback again
    * when the line is idle.
    * Registered here and unregistered in onDestroy.
    */
   private void handleCallReciever(){
	   
	// The state string in the broadcast extras drives three cases. Ringing pauses and switches the
	// button to its play image; off-hook pauses without touching the button; idle restarts only
	// what one of those two paused, as tracked by checkPlayerStatus.
	phonestatereceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String state = extras.getString("state");

				if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
					try {
						if (mp != null && mp.isPlaying()) {
							System.out.println("mp !=null receive ");
							mp.pause();
							checkPlayerStatus = true;
							btnPlay.setImageResource(R.drawable.btn_play_old);
							btnPlay.setContentDescription("tap to play ");
						}
					} catch (Exception x) {
						x.printStackTrace();
					}
				} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.pause();
							checkPlayerStatus = true;
						}
					}
				} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					try {
						if (mp != null && checkPlayerStatus) {
							System.out.println("mp !=null receive1111111111111");
							// Starts the player again only when the call paused it.
							mp.start();
							checkPlayerStatus = false;
							btnPlay.setImageResource(R.drawable.btn_pause);
						}
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
			}
		}
	};
	// Broadcasts with this action reach the receiver only when the app holds the phone-state
	// permission. The receiver lives as long as this activity, since onDestroy unregisters it.
	registerReceiver(phonestatereceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
   }
   /**
    * Builds songsList from playerInfo, then decides whether to start the first song. If mp is
    * already playing, it restarts only when initMediaPlayer flagged a new playlist through
    * playFromStart and autoplay is on; otherwise the running track continues. If mp is idle, it
    * starts the first song unless autoplay is "0". Exceptions are caught, so a failed start leaves
    * onCreate running.
    */
   private void fetchSongsData(){
       songManager = new SongsManager();
       utils = new Utilities();
       seekBar.setOnSeekBarChangeListener(this); 
       songsList = songManager.getPlayList(playerInfo);
       System.out.println("songs list>>>"+songsList.size());
       try{
    	   getIntent().getStringExtra("type");
       }catch(Exception ex){
    	   ex.printStackTrace();
       }
 try {
			System.out.println("in try ");
			if (mp.isPlaying() && mp != null) {
				System.out.println("in IF");
				// Example: a different playlist is opened while another plays with autoplay "1".
				// initMediaPlayer has saved the new string and set playFromStart, so playback
				// jumps to song 0 of the new list and the flag is cleared.
				if (playFromStart == true && !enableAutoPlay.equalsIgnoreCase("0")) {
					playSong(0);
					playFromStart=false;
				} 
			} else {
				System.out.println("enableAutoPlay : "+enableAutoPlay);
				if(enableAutoPlay.equalsIgnoreCase("0")){
					System.out.println("in ELSE's IF");
					 System.out.println("Song Playing? "+mp.isPlaying());
				} else {
					playSong(0);
					System.out.println("Song Playing? "+mp.isPlaying());
				}
			}
	 } catch (Exception e) {
		 System.out.println("in CATCH "+e.getMessage());
			e.printStackTrace();
	}
       
}

   @Override
   protected void onResume() {
	   
       super.onResume();

		MediaPlayer mp = AudioPlayerActivity.mp;
		try{
		if (mp != null) {
			// The volume may have been lowered to zero elsewhere while the screen was away, so the
			// mute icon and flag follow it. Only the muted direction is synced here.
			int curVolumesss = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (curVolumesss == 0) {
				bt_mute.setBackgroundResource(R.drawable.radio_mute);
				flag_mute = false;
			}
			
			if(!isStartResume){
				metaDataOfSong(songurl, index);
			} else {
				isStartResume=false;
			}

			// Restarts the once-a-second tick that onDestroy or a seek drag may have removed; from
			// then on it reposts itself.
			updateProgressBar();
		}
		} catch (Exception ex){
			ex.printStackTrace();
		}
   }
   /**
    * Touches that no child view consumes hide the keyboard and are reported as handled.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
	   Log.i("ZedTouch","on touch");
	   hideKeyBoard();
	return true;
   }
   
   /**
    * Uses the window token of the focused view, so it depends on some view holding focus.
    */
   private void hideKeyBoard(){
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
   }
   
   	/**
   	 * Chooses between keeping and replacing mp using two preference keys: "tempSongArray", the
   	 * playlist string the player was started for, and "CurentSongNumber", the index saved with it.
   	 * With autoplay on, a playing player for the same playlist is kept and its index restored, and
   	 * a playing player for another playlist is kept but flagged to restart from the first song. A
   	 * player that is not playing is released and replaced. With autoplay "0", a missing player is
   	 * created, and an existing one is kept as is.
   	 */
   	private void initMediaPlayer(){
   		if(!enableAutoPlay.equalsIgnoreCase("0")){
			if (mp != null && mp.isPlaying()) {
				if (!playerInfoComplete.equals(sharedPreferencesSong.getString("tempSongArray",""))) {
					sharedPreferencesSongEditor = sharedPreferencesSong.edit();
					sharedPreferencesSongEditor.putString("tempSongArray",playerInfoComplete);
					sharedPreferencesSongEditor.putInt("CurentSongNumber",currentSongIndex);
					sharedPreferencesSongEditor.apply();
					// fetchSongsData sees this flag and restarts from song 0 of the new playlist.
					playFromStart = true;
				} else {
					playFromStart = false;
					btnPlay.setImageResource(R.drawable.btn_pause);
					currentSongIndex = sharedPreferencesSong.getInt("CurentSongNumber", 0);
					
				}
			} else {
				// No player, or one that is not playing: start fresh. The old one is released.
				if (mp != null) mp.release();
				// The saved pair now names this playlist at index currentSongIndex, which onCreate
				// has just reset to 0.
				mp = new MediaPlayer();
				sharedPreferencesSongEditor = sharedPreferencesSong.edit();
				sharedPreferencesSongEditor.putString("tempSongArray",playerInfoComplete);
				sharedPreferencesSongEditor.putInt("CurentSongNumber",currentSongIndex);
				sharedPreferencesSongEditor.apply();
				// Left false because fetchSongsData starts the first song anyway when mp is not
				// playing and autoplay is on.
				playFromStart = false;
			}
			
		}
		
		if(enableAutoPlay.equalsIgnoreCase("0")){
			if (mp == null) {
				mp = new MediaPlayer();
				sharedPreferencesSongEditor = sharedPreferencesSong.edit();
				sharedPreferencesSongEditor.putString("tempSongArray",playerInfoComplete);
				sharedPreferencesSongEditor.putInt("CurentSongNumber",currentSongIndex);
				sharedPreferencesSongEditor.apply();
				// Marks that this player has not yet begun playing this playlist.
				playFromStart = true;
			} 
		}
		
		if(enableAutoPlay.equalsIgnoreCase("0")){
			if (mp != null && mp.isPlaying()) {
				if (playerInfoComplete.equals(sharedPreferencesSong.getString("tempSongArray",""))) {
					playFromStart = false;
					btnPlay.setImageResource(R.drawable.btn_pause);
					currentSongIndex = sharedPreferencesSong.getInt("CurentSongNumber", 0);
					
				}
			} 
		}
		
		
		// Every branch above leaves mp non-null. Setting the listener again points completion at
		// this instance, since a player kept from earlier still carries the listener an older
		// instance set.
		mp.setOnCompletionListener(this); 
   	}
   	
  /**
   * Fills the list with one numbered row per song, wires the search box to the adapter's filter,
   * highlights the first row after a delay, and plays a tapped row. Any exception while building
   * this is caught and printed, which can leave the list partly set up.
   */
  private void setAudioListAdaptor(){
	  try{
		  final ArrayList<String> songsListData = new ArrayList<String>(); 
		  songsListData.clear();
		  System.out.println("songs list>>>"+songsList.size());
		  for (int i = 0; i < songsList.size(); i++) {
			  	HashMap<String, String> song = songsList.get(i);
				// Rows are numbered from 1, so the third song, titled "Song C", becomes "3 Song
				// C". The click handler parses that number back when the list is filtered.
				songsListData.add((i+1)+" "+song.get("songTitle"));
		  }
		  // adding items to the listview
	      lv=(ListView)findViewById(R.id.listView);
	      lv.setVisibility(View.VISIBLE);
		  final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.playlist_item,R.id.songTitle,songsListData);
		  lv.setAdapter(adapter);
		  searchEditBox=(EditText)findViewById(R.id.title_list);
		  searchEditBox.addTextChangedListener(new TextWatcher() {
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before,int count) {}
		            
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		            
			  @Override
			  public void afterTextChanged(Editable s) {
				  // calling search event
				  adapter.getFilter().filter(s.toString());
				  // Clearing the search restores the full list, where row positions equal song
				  // indices again.
				  if(s.toString().equals("")) {
					  isfromSearch=false;
				  }
				  else {
					  adapter.notifyDataSetChanged(); 
					  	isfromSearch=true;
					  	Log.i("AudioPlayerActivity", "lv size "+lv.getAdapter().getCount()+"songsListData."+songsListData.size());
				  }
			  }
		    
		  });
		    searchEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            boolean handled = false;
		            // The search key only hides the keyboard; the list has already been filtered
		            // on each keystroke.
		            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		           	 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		           	 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		                handled = true;
		            }
		            return handled;
		        }
		    });

		   // highlight the first row once the list has been laid out
		   Handler handler = new Handler(); 
           // After 500 ms the first row, normally on screen by then, is painted gray and becomes
           // lastView, which turns on row highlighting in playSong.
           handler.postDelayed(new Runnable() { 
                public void run() { 
                	lastView = getViewByPosition(0, lv);
                	if(lastView !=null){
                		lastView.setBackgroundResource(R.color.gray);
						lastView.setSelected(true);
                	}
                    lv.smoothScrollToPosition(0);
                    lv.setSelection(0);
                } 
           }, 500);

		   lv.setOnItemClickListener(new OnItemClickListener() {
		        public  void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		        	if(isfromSearch){
		        		// filtered rows start with the 1-based song number
		        		String[] test = ((String) lv.getItemAtPosition(position)).split(" ");
		            	try {
		            		// Example: typing "C" leaves "3 Song C" alone at position 0. Splitting
		            		// on spaces gives "3", so song index 2 plays rather than song 0. A row
		            		// whose text does not start with a number fails to parse, and the tap
		            		// is ignored.
		            		playSong(Integer.parseInt(test[0].trim())-1);
		            		currentSongIndex = Integer.parseInt(test[0].trim())-1;
						} catch (Exception e) {
							e.printStackTrace();
						}
		        	} else {
		            	// Without a filter, the row position is the song index.
		            	playSong(position);
		            	currentSongIndex = position;
		        	}
		        } 
		   }); 
		   
		   // Rows are recycled while scrolling. On each scroll callback the current song's row is
		   // painted gray and marked selected, then every other visible row that is not marked
		   // selected is painted black.
		   lv.setOnScrollListener(new OnScrollListener(){
	          @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {}
	          @Override
	          public void onScroll(AbsListView view, int firstVisibleItem,
	              int visibleItemCount, int totalItemCount) 
	          {
	              System.out.println("tam item::visibleItemCount::"+visibleItemCount);
	              System.out.println("tam item::firstVisibleItem::"+firstVisibleItem);
	              System.out.println("tam item::totalItemCount::"+totalItemCount);
	              System.out.println("tam item::currentSongIndex::"+currentSongIndex);
	              
	              final View firstView = getViewByPosition(currentSongIndex, lv);
				  if(firstView != null) {
                	  firstView.setBackgroundResource(R.color.gray);
                	  firstView.setSelected(true);

				  }
	              // Covers positions from firstVisibleItem up to, but not including,
	              // firstVisibleItem + visibleItemCount.
	              for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++)
	              {
	            	  View item = getViewByPosition(i, lv);
	            	  if(item == null)continue;
	            	  if (item.isSelected()) {
					      continue;
				      }
	            	  item.setBackgroundResource(R.color.black);
	            	  item.setSelected(false);
	              }
			   }
	     }); 
	} catch (Exception ex){
		ex.printStackTrace();
	}
	    
  }
  
  /**
   * For a visible position it returns the attached child. For any other position it asks the
   * adapter for a new view that is not part of the list, so styling that view changes nothing on
   * screen. Example: first visible 10 with 6 children covers 10 to 15, so position 12 returns
   * child 2 and position 20 an unattached view. Errors yield null.
   */
  public View getViewByPosition(int pos, ListView listView) {
	  View v = null;
	  try{
	  final int firstListItemPosition = listView.getFirstVisiblePosition();
	  final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
		
	  if (pos < firstListItemPosition || pos > lastListItemPosition ) {
		  v = listView.getAdapter().getView(pos, null, listView);
	  } else {
		  final int childIndex = pos - firstListItemPosition;
		  v = listView.getChildAt(childIndex);
	  }
  }catch(Exception ex){
	  ex.printStackTrace();
  }
  return v;
  }
   private void initialization(){
	   pd = new ProgressDialog(this);
	   // "SongPrefs" holds the playlist string and song index that initMediaPlayer and the play
	   // button compare and save.
	   sharedPreferencesSong = getSharedPreferences("SongPrefs", MODE_PRIVATE);
	   enableAutoPlay=getIntent().getStringExtra("enableAutoPlay");
	   if(enableAutoPlay==null){
		   System.out.println("enableAutoPlay was null");
		   enableAutoPlay="0";
	   }
	   // HomeActivity.AudioPlayerValue holds the whole playlist as one string: playerInfo gets the
	   // pieces, playerInfoComplete keeps the original for comparison.
	   playerInfo = HomeActivity.AudioPlayerValue.split("@@--@@");
	   playerInfoComplete=HomeActivity.AudioPlayerValue;
		
	    btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnPlay.setContentDescription("Play/ Pause");
	    btnForward = (ImageButton) findViewById(R.id.btnForward);
	    btnForward.setContentDescription("Forward");
	    btnBackward = (ImageButton) findViewById(R.id.btnBackward);
	    btnBackward.setContentDescription("Backward");
	    PageName=getIntent().getStringExtra("pageName");
	    btnNext = (ImageButton) findViewById(R.id.btnNext);
	    btnNext.setContentDescription("Next");
	    bt_shuffal = (Button) findViewById(R.id.bt_shuffal);
	    bt_shuffal.setContentDescription("Shuffle");
	    btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
	    btnPrevious.setContentDescription("Previous");
	    more_desc = (TextView)findViewById(R.id.more_desc);
	    more_desc.setSelected(true);
	    seekBar = (SeekBar) findViewById(R.id.audio_seekBar);	
	    seekBar.setContentDescription("Seekbar");
		   seekBar.setProgress(0);
		   current=(TextView)findViewById(R.id.tv_start);
		   songDescLabel = (TextView)findViewById(R.id.songDescLabel);
		   SongImage = (ImageView) findViewById(R.id.song_img);
		   bt_mute=(Button)findViewById(R.id.bt_mute);
		   bt_mute.setContentDescription("Mute");
		   bt_share=(Button)findViewById(R.id.bt_share);
		   bt_share.setContentDescription("Share");
		   // The mute, share and shuffle buttons share one LayoutParams object sized by
		   // ViewAdjustSizer.
		   LinearLayout.LayoutParams bt_muteParams = ViewAdjustSizer.getLayoutForMuteShareOnAudioPlayerActivity(this);
		   bt_mute.setLayoutParams(bt_muteParams);
		   bt_share.setLayoutParams(bt_muteParams);
		   bt_shuffal.setLayoutParams(bt_muteParams);
	    System.out.println("===== sdfhskj oncreate : "+StaticData.isNotificationVisible(this));   
	    // Opening the player removes any notification already showing; starting a song posts a new
	    // one.
	    if(StaticData.isNotificationVisible(this)){
			StaticData.removeNotification(this);
		} 
   }
   
   private void initClickListener(){
	 
	/**
    * Play button click event
    * plays a song and changes button to pause image
    * pauses a song and changes button to play image
    * */
       btnPlay.setOnClickListener(new View.OnClickListener() {
      	// Stops the radio screen's player first, then toggles mp. When it is playing, the tap
      	// pauses; with autoplay "0" and a playlist different from the saved one, it saves the new
      	// playlist and loads its first song right after pausing. When it is not playing with
      	// autoplay "0", a new playlist loads song 0, and the same playlist resumes, falling back
      	// to song 0 if start() leaves it not playing. With autoplay on, it resumes. Afterwards the
      	// notification is refreshed.
      	@SuppressLint("NewApi") @Override
      public void onClick(View view) {
      	
      	if (RadioPlayerActivity.audioSignal!=null) {
      		if (RadioPlayerActivity.audioSignal.isPlaying()) {
      			RadioPlayerActivity.audioSignal.stop();
      		}
			}
		// Records whether this tap paused or started playback; the notification step turns that
		// into flagPlay 0 or 1.
		boolean pausedNow = false;
		try {
			if (mp.isPlaying()) {
				if (mp != null) {
					if (enableAutoPlay.equalsIgnoreCase("0")) {
						if (!playerInfoComplete.equals(sharedPreferencesSong.getString("tempSongArray", ""))) {
							sharedPreferencesSongEditor = sharedPreferencesSong.edit();
							sharedPreferencesSongEditor.putString("tempSongArray", playerInfoComplete);
							sharedPreferencesSongEditor.putInt("CurentSongNumber", currentSongIndex);
							sharedPreferencesSongEditor.apply();
							playFromStart = true;
						} else {
							playFromStart = false;
							btnPlay.setImageResource(R.drawable.btn_pause);
							currentSongIndex = sharedPreferencesSong.getInt("CurentSongNumber", 0);
						}
						
					}
					// Changing button image to play button
					mp.pause();
					btnPlay.setImageResource(R.drawable.btn_play_old);
					if (playFromStart) {
						playSong(0);
						playFromStart = false;
					}
					pausedNow = true;
				} else
					return;
			} else {
				if (mp == null)
					return;
				if (enableAutoPlay.equalsIgnoreCase("0")) {
					if (!playerInfoComplete.equals(sharedPreferencesSong.getString("tempSongArray", ""))) {
						sharedPreferencesSongEditor = sharedPreferencesSong.edit();
						sharedPreferencesSongEditor.putString("tempSongArray", playerInfoComplete);
						sharedPreferencesSongEditor.putInt("CurentSongNumber", currentSongIndex);
						sharedPreferencesSongEditor.apply();
						playFromStart = true;
						playSong(0);
					} else {
						System.out.println("mp start 1");
						mp.start();
						if(!mp.isPlaying()){
							playSong(0);
						}
						checkPlayerStatus = false;
						btnPlay.setImageResource(R.drawable.btn_pause);
						
					}
					
				} else {
					if (!mp.isPlaying()) {
						mp.start();
					} else {
						playSong(0);
					}
					checkPlayerStatus = false;
					btnPlay.setImageResource(R.drawable.btn_pause);
				}
				
			}
		} catch (Exception x) {
			x.printStackTrace();
			// Any failure above ends the handler before the notification is touched.
			return;
		}
		try {
			// A title of the form "Artist\nTrack" is split into artistname and artisttrack; a
			// title without a line break leaves both as they were for the last song. Exceptions
			// here are swallowed.
			String titleName = songsList.get(index).get("songTitle");
			if (titleName.contains("\n")) {
				String[] strings = titleName.split("\n");
				artistname = strings[0];
				artisttrack = strings[1];
				
			}
			if (pausedNow) {
				flagPlay = 0;
			} else {
				flagPlay = 1;
			}

			StaticData.UpdateNotificationMusic(AudioPlayerActivity.this, artistname, artisttrack);
		} catch (Exception x) {

		}
     	   
      }
       }); 
       
       /**
        * Forward button click event
        * Forwards song specified seconds
        * */
       btnForward.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
        	   // A tap first ends a long-press seek loop if one is running. Example: at 57,000 ms
        	   // of a 60,000 ms track, 57,000 + 5,000 passes the end, so it seeks to 60,000.
        	   try {
        		   if(mOngoing == true){
    				mHandler.removeCallbacks(mOngoing_farword_Runnable);
    				mOngoing = false;
        		   }
	               // get current song position
	               int currentPosition = mp.getCurrentPosition();
	               // check if seekForward time is lesser than song duration
	               if(currentPosition + seekForwardTime <= mp.getDuration()){
	                   // forward song
	                   mp.seekTo(currentPosition + seekForwardTime);
	               }else{
	                   // forward to end position
	                   mp.seekTo(mp.getDuration());
	               }
	               
			} catch (Exception ex) {
				ex.printStackTrace();
			}
               
           }
       });
       // Starts mOngoing_farword_Runnable, which repeats every 100 ms. Returning false leaves the
       // long press unconsumed, so Android also delivers a click on release, and that click
       // removes the runnable.
       btnForward.setOnLongClickListener(new View.OnLongClickListener() {
		  @Override
			public boolean onLongClick(View v) {
			  mHandler.post(mOngoing_farword_Runnable);
			  mOngoing = true;
				return false;
			}
		});
       
       /**
        * Backward button click event
        * Backward song to specified seconds
        * */
       btnBackward.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
        	   
        	   // A tap first ends a running long-press rewind loop. Example: at 3,000 ms a 5,000
        	   // ms step would go below 0, so it seeks to 0.
        	   if(mOngoing == true){
        		   mHandler.removeCallbacks(mOngoing_backword_Runnable);
        		   mOngoing = false;
        	   }
               // get current song position
               int currentPosition = mp.getCurrentPosition();
               // check if seekBackward time is greater than 0 sec
               if(currentPosition - seekBackwardTime >= 0){
                   // rewind song
                   mp.seekTo(currentPosition - seekBackwardTime);
               }else{
                   // backward to starting position
                   mp.seekTo(0);
               }
               
           }
       });
       // As with forward, the runnable repeats every 100 ms until the click delivered on release
       // removes it.
       btnBackward.setOnLongClickListener(new View.OnLongClickListener() {
		  @Override
			public boolean onLongClick(View v) {
			  mHandler.post(mOngoing_backword_Runnable);
			  mOngoing = true;
				return false;
			}
		});
       /**
        * Next button click event
        * Plays next song by taking currentSongIndex + 1
        * */
       btnNext.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
        	   // Example without shuffle on a five-song list: from index 2 it plays 3, and from
        	   // index 4 it wraps to 0. playSong refreshes the notification itself, and a normal
        	   // step updates it again afterwards.
        	   try {
        		   if(isShuffle){
		               // shuffle is on - play a random song
		        	   currentSongIndex = getCurrerentIndex();
		        	   playSong(currentSongIndex);
		               }else{
		               // play next song
		            	  if(currentSongIndex < (songsList.size() - 1)){
		                   	playSong(currentSongIndex + 1);
		                   	currentSongIndex = currentSongIndex + 1;
		                   	String titleName = songsList.get(currentSongIndex).get("songTitle");
				 			if(titleName.contains("\n")){
				 				String[] strings = titleName.split("\n");
								artistname = strings[0];
								artisttrack = strings[1];
				 				
				 			}
				 			flagPlay = 1;
				 			StaticData.UpdateNotificationMusic(AudioPlayerActivity.this, artistname, artisttrack);
		               }else{
		                   // play first song
		                   playSong(0);
		                   currentSongIndex = 0;
		               }
		               
		           }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
       }
       });
       /**
        * Back button click event
        * Plays previous song by currentSongIndex - 1
        * */
       btnPrevious.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
        	   // Example without shuffle on a five-song list: from index 3 it plays 2, and from
        	   // index 0 it wraps to the last song, index 4.
        	   try {
        		   if(isShuffle){
		            	   currentSongIndex = getCurrerentIndex();
		            	   playSong(currentSongIndex);
		            } else{
		               // play previous song
		            	if(currentSongIndex > 0){
		            		playSong(currentSongIndex - 1);
		                    currentSongIndex = currentSongIndex - 1;
						    String titleNames = songsList.get(currentSongIndex).get("songTitle");
						    if(titleNames.contains("\n")){
						    	String[] strings = titleNames.split("\n");
						    	artistname = strings[0];
						    	artisttrack = strings[1];
						    }
                            // The old notification is removed before a new one is posted for the
                            // chosen song.
                            if(StaticData.isNotificationVisible(AudioPlayerActivity.this)){
                                StaticData.removeNotification(AudioPlayerActivity.this);
                            }

				 			StaticData.UpdateNotificationMusic(AudioPlayerActivity.this, artistname, artisttrack);
		            	}else{
		            		// play last song
		            		playSong(songsList.size() - 1);
		            		currentSongIndex = songsList.size() - 1;
		            	}
		            	
		            }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
       }
       });
       
       
       /*********** MUTE ****************/
       
       bt_mute.setOnClickListener(new View.OnClickListener() {
  		
  		// flag_mute false means muted. Example: at volume 7, a tap stores 7 and sets the stream to
  		// 0, and the next tap sets it back to 7. If the volume was already 0, the stored value is
  		// kept, so unmuting returns to the last non-zero level. Flag 0 changes the level without
  		// showing the system volume panel.
  		@Override
  		public void onClick(View v) {
  			
  			int curVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
  			Log.i("ZedVolume1", ""+curVolume);
  			if(!flag_mute){
  				bt_mute.setBackgroundResource(R.drawable.radio_unmute);
  				flag_mute = true;
  				Log.i("ZedVolume3", ""+old_volume_status);
  				   AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 
  					             old_volume_status, 0);
  			}
  			else{
  				// only remember a non-zero volume
  				if(curVolume!=0) {
  					old_volume_status = curVolume;
  				}
  				Log.i("ZedVolume2", ""+old_volume_status);
  				bt_mute.setBackgroundResource(R.drawable.radio_mute);
  				flag_mute = false;
  				AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 
 					             0, 0);
  				
  			}
  		}
  	});
       
       bt_shuffal.setOnClickListener(new View.OnClickListener() {

  		
  		@Override
  		public void onClick(View v) { 

  			// Turning shuffle on puts the current song into the history, so the first random pick
  			// avoids it; turning it off empties the history.
  			if(!isShuffle){
  				bt_shuffal.setBackgroundResource(R.drawable.shuffleon);
  				indexList.add(currentSongIndex);
  				isShuffle=true;
  			}
  			else{
  				bt_shuffal.setBackgroundResource(R.drawable.shuffleoff);
  				indexList.clear();
  				isShuffle=false;
  			}
  		}
  	});
   }
   
   private void configActionBar() {
	   getSupportActionBar().setHomeButtonEnabled(true);
	   setIcon2(R.drawable.optionmenu);
	   setTitle(PageName);
   }
   @Override 
   public void onBackPressed() {
   	// Playback is stopped neither here nor in onDestroy, so mp keeps playing after the screen
   	// closes. A script then runs in HomeActivity's web view, and the reverse slide animation is
   	// applied.
   	super.onBackPressed();
	    HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.hideIndicator();Appyscript.resetCSS();");
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
   }
 
	@Override
	public void setIcon1OnClick() {
		super.setIcon1OnClick();
		onBackPressed();
	}
	@Override
	public void setIcon2OnClick() {
		openPlayList();
	}
	
	/**
	 * Stops and drops mp only when a phone call had paused it; otherwise the activity finishes and
	 * playback carries on. With mp set to null, the next onCreate builds a new player.
	 */
	public void close(View v){
		if (mp!=null && checkPlayerStatus) {
		   mp.stop();
		   mp = null;
		   mHandler.removeCallbacks(mUpdateTimeTask);
		}
		finish();
	}
	
	public void open(String str){
		// Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(str)
	           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   dialog.dismiss();
	               }
	           });
	    
	    // Create the AlertDialog object and show it
	    AlertDialog dialog = builder.create();
	    dialog.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
        // Result code 100 returns the picked index in the "songIndex" extra; it becomes the
        // current song and plays at once.
        if (resultCode == 100) {
            // get data from intent
            currentSongIndex = data.getExtras().getInt("songIndex");
            status = 1;
            playlistindex = data.getExtras().getInt("songIndex");
            playSong(currentSongIndex);
        } 
        
	}
	
	
	/**
	 * Function to play a song
	 * 
	 * @param songIndex
	 *            - index of song
	 * */
	public void playSong(int songIndex) {
		// The row highlight moves first, then the title, artist fields and notification are
		// refreshed, and finally the track loads. Song 0 is prepared here with prepareAsync; any
		// other index goes to SongAsyTask. Each stage catches its own failures, so a later stage
		// still runs.
		String songnames = null;
		try {
			// No highlight moves until the delayed first-row highlight has set lastView. The 500
			// ms wait lets the list scroll so the new row exists as a child.
			if (lastView != null && lv != null){
				lv.smoothScrollToPosition(songIndex);
                lv.setSelection(songIndex);
                Handler handler = new Handler(); 
                handler.postDelayed(new Runnable() { 
                     public void run() { 
                    	 lastView.setBackgroundResource(R.color.black);
                         lastView.setSelected(false);
                         lastView = getViewByPosition(songIndex, lv);
                         if(lastView != null){
                        	 lastView.setBackgroundResource(R.color.gray);
                             lastView.setSelected(true);
                         }
                     } 
                }, 500);
			}
		} catch (Exception x) {
			x.printStackTrace();
		}

			try{
				// index is set first, so share and resume refer to this song even if loading fails
				// further down.
				index = songIndex;
				songnames = songsList.get(songIndex).get("songPath");
				// Only spaces are encoded: "my song.mp3" becomes "my%20song.mp3".
				songnames = songnames.replaceAll(" ", "%20");
				songDescLabel.setText(songsList.get(songIndex).get("songTitle"));
				String titleName = songsList.get(songIndex).get("songTitle");
				if(titleName.contains("\n")){
					String[] strings = titleName.split("\n");
					try{
					if(!TextUtils.isEmpty(strings[0])){
						artistname = strings[0];
					}
					if(strings.length>0){
					    if(!TextUtils.isEmpty(strings[1])){
						artisttrack = strings[1];
						}
					}
					}catch(Exception i){
						i.printStackTrace();
					}
				}
					if(StaticData.isNotificationVisible(AudioPlayerActivity.this)){
						StaticData.removeNotification(AudioPlayerActivity.this);
					}
					flagPlay = 1;
					StaticData.UpdateNotificationMusic(this, artistname, artisttrack);
			}
			catch(Exception xe){
				xe.printStackTrace();
			}
				 
				 try{
					 String lowerCaseExtention = "other";
					 // A blank path skips loading entirely and leaves mp in whatever state it was
					 // in.
					 if(!com.stripe.android.util.TextUtils.isBlank(songnames)){
					if(songIndex==0){
						songurl = songnames;
						// The metadata request uses the URL before a trailing '/' is cut off.
						metaDataOfSong(songurl,songIndex);
						if((songurl.length() > 0) && (songurl.charAt(songurl.length() - 1) == '/')){
							songurl = songurl.substring(0, songurl.length() - 1);
						 }
						// Show progress dialog 
						pd.setCancelable(false);
						pd.setCanceledOnTouchOutside(false);
						pd.setIndeterminate(true);
						pd.show();
						pd.setMessage("Buffering...");
	
						// Stops the tick until onPrepared restarts it through updateProgressBar.
						mHandler.removeCallbacks(mUpdateTimeTask);
						// reset returns mp to the idle state from any state, which setDataSource
						// requires.
						mp.reset();
						mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mp.setDataSource(songurl);
			            mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
						mp.setOnPreparedListener(new OnPreparedListener() {
							
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								updateProgressBar();
								// Dismiss show progress dialog 

								if (pd != null) {
									try {
										pd.dismiss();
									 } catch (Exception e) {
										e.printStackTrace();
									 }
								 }		
							}
						});
						
						// Returns at once; onPrepared starts playback, restarts the tick and
						// dismisses the dialog.
						mp.prepareAsync();
			            
						// Changing Button Image to pause image
						btnPlay.setImageResource(R.drawable.btn_pause);
						
						// set Progress bar values
						seekBar.setProgress(0);
						// Progress runs on a 0 to 100 scale; mUpdateTimeTask and
						// onStopTrackingTouch convert to and from it.
						seekBar.setMax(100);
						
						 }else {
							// The parameters are the encoded path, the fixed label "other" and the
							// index as text, which the task parses back.
							new SongAsyTask().execute(songnames,lowerCaseExtention,String.valueOf(index));
	
						}
					 }
			}
				catch(Exception xe){
					xe.printStackTrace();
				}
				
	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
		// The first tick runs one second after this call, and mUpdateTimeTask then reposts itself.
		System.out.println("jun audio log==");
		mHandler.postDelayed(mUpdateTimeTask, 1000);
	}

	/**
	 * Background Runnable thread
	 * */
	 private Runnable mOngoing_farword_Runnable = new Runnable() {
         	// While a forward long press lasts, this moves 5,000 ms every 100 ms, so one second of
         	// holding skips about 50 seconds of the track, stopping at the end.
         	@Override
         	public void run() {
         		int currentPosition = mp.getCurrentPosition();
                 // check if seekForward time is lesser than song duration
                 if(currentPosition + seekForwardTime <= mp.getDuration()){
                     // forward song
                     mp.seekTo(currentPosition + seekForwardTime);
                 }else{
                     // forward to end position
                     mp.seekTo(mp.getDuration());
                 }
            	   mHandler.postDelayed(this, 100);
         	}
 	 };
	 /**
	  * The rewind counterpart moves 5,000 ms back every 100 ms, stopping at 0.
	  */
	 private Runnable mOngoing_backword_Runnable = new Runnable() {
        	@Override
        	public void run() {
        		int currentPosition = mp.getCurrentPosition();
	            // check if seekBackward time is greater than 0 sec
	            if(currentPosition - seekBackwardTime >=0){
	                // rewind song
	            	mp.seekTo(currentPosition - seekBackwardTime);
	            }else{
	                // backward to starting position
                    mp.seekTo(0);
	            }
        	   mHandler.postDelayed(this, 100);
        	}
	 };
	 /**
	  * Runs every second on the UI thread. It updates the elapsed label and the seek bar only
	  * while playing, but reposts itself in every case, so it keeps ticking while paused until
	  * removed.
	  */
	 private Runnable mUpdateTimeTask = new Runnable() {
		   public void run() {
				if(mp.isPlaying()){
		    	  long totalDuration = mp.getDuration();
		        	
				  long currentDuration = mp.getCurrentPosition();
			
				  final long totalDurations = mp.getDuration();
				  String.format("%02d:%02d:%02d", 
				            	TimeUnit.MILLISECONDS.toHours(totalDurations),
				            	TimeUnit.MILLISECONDS.toMinutes(totalDurations) - 
				            	TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalDurations)),
				            	TimeUnit.MILLISECONDS.toSeconds(totalDurations) - 
				            	TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDurations)));
				   // Displaying time completed playing
					 current.setText(""+utils.milliSecondsToTimer(currentDuration));
					int progress = (int) (utils.getProgressPercentage(currentDuration, totalDuration));
					seekBar.setProgress(progress);
				}

				mHandler.postDelayed(this, 1000);
		   }
		};

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
					
		}
    
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// remove message Handler from updating progress bar
			mHandler.removeCallbacks(mUpdateTimeTask);
		}
	
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The drag's progress value is turned into milliseconds against the track length, mp
			// seeks there, and the tick restarts.
			mHandler.removeCallbacks(mUpdateTimeTask);
			int totalDuration = mp.getDuration();
			int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
			// forward or backward to certain seconds
			mp.seekTo(currentPosition);

			// update timer progress again
			updateProgressBar();
		}
		
		
		/**
		 * When a track ends, repeat replays it and shuffle picks through getCurrerentIndex.
		 * Otherwise the next song plays only when autoplay is exactly "1" and a song remains.
		 * Example: at index 4 of a five-song list, or with autoplay "0", playback stops.
		 */
		@Override
		public void onCompletion(MediaPlayer player) {
			// check for repeat is ON or OFF
			if(isRepeat){
			   //  repeat is on play same song again
				   playSong(currentSongIndex);
	   			}else if(isShuffle){
		           // shuffle is on - play a random song
		           currentSongIndex = getCurrerentIndex();
		           playSong(currentSongIndex);
			    }else if(currentSongIndex < (songsList.size() - 1) && enableAutoPlay.equals("1")){
			    	// play next song
				    playSong(currentSongIndex + 1);
				    currentSongIndex = currentSongIndex + 1;
				    String titleNames = songsList.get(currentSongIndex).get("songTitle");
				    if(titleNames.contains("\n")){
				    	String[] strings = titleNames.split("\n");
						try{
				    	if(!TextUtils.isEmpty(strings[0]) && strings.length>0){

				    	artistname = strings[0];
				    	}
						if(!TextUtils.isEmpty(strings[1]) && strings.length>0){
						artisttrack = strings[1];
						}
						}catch(Exception i){
							i.printStackTrace();
						}
				    }
	                if(StaticData.isNotificationVisible(AudioPlayerActivity.this)){
	                    StaticData.removeNotification(AudioPlayerActivity.this);
	                }
				    flagPlay =  1;
		 			StaticData.UpdateNotificationMusic(AudioPlayerActivity.this, artistname, artisttrack);
	    		}
	    		
			}
		
		
		@Override 
	   	public void onDestroy() {
			super.onDestroy();
			// Only the receiver and the tick are removed here; mp keeps playing.
			unregisterReceiver(phonestatereceiver);
			mHandler.removeCallbacks(mUpdateTimeTask);
	   	}
			   
			private void openPlayList(){
				// Request code 100; the chosen index comes back in onActivityResult.
				Intent i = new Intent(getApplicationContext(), PlayListActivity.class);
		        // The picker lists the same playlist
		        i.putExtra("songInfo", playerInfoComplete);
		        startActivityForResult(i, 100);
				
			}
			
			/**
			 * Only URLs containing ".mp3" are probed; other URLs leave the fields empty and fall
			 * back to the list image. The background part fills the shared fields, and
			 * onPostExecute applies them on the UI thread.
			 */
			private void metaDataOfSong(final String songurl,final int index){

			     new AsyncTask<Void, Void, Void>() {
			     @Override
			     protected Void doInBackground(Void... element) {
			    	 songArtistFromMetaDara =  "";
			    	 imageBitmapFromMetaData = null;
			    	 songTitleFromMeta = "";
			    	 if(songurl != null && songurl.contains(".mp3")){
			    		 MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			    		 	try {
								// The header-map overload, used from API level 14 on, lets the
								// retriever read a remote URL.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
									mediaMetadataRetriever.setDataSource(songurl, new HashMap<String, String>());
								else
									mediaMetadataRetriever.setDataSource(songurl);
								songTitleFromMeta = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				            	songArtistFromMetaDara = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				            	byte[] bitmap = mediaMetadataRetriever.getEmbeddedPicture();
				            	// Embedded artwork arrives as encoded image bytes and is decoded
				            	// into a bitmap here.
				            	if (bitmap != null)
				            	    imageBitmapFromMetaData = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
			            	mediaMetadataRetriever.release();
							} catch (Exception ex) {
							}
							
			         }

			        return null;
			     }

			     @Override 
			     protected void onPostExecute(Void result) {
			         super.onPostExecute(result);
			         // SET UP IMAGE  
			         if(imageBitmapFromMetaData != null){
			        	 SongImage.setImageBitmap(imageBitmapFromMetaData);
			         } else {
			        	 loadBgImage(index);
			         }
			         // extractMetadata returns null when the tag is absent, and that clears the
			         // description.
			         if(songArtistFromMetaDara != null){
				         more_desc.setText(songArtistFromMetaDara);
			         } else {
						 more_desc.setText("");
					 }
			     }


			 }.execute();
			}
			/**
			 * An index past the end falls back to the first song's image. Glide loads the image
			 * asynchronously and shows the default image on failure.
			 */
			private void loadBgImage(int index) {
				String imageUrl = "";
				if(index<=songsList.size()-1){
					imageUrl = songsList.get(index).get("songImage");
				}else{
					imageUrl = songsList.get(0).get("songImage");
				}
				try {
					Log.i("AudioPlayer", ""+imageUrl);
					Glide
						.with(this)
						.load(imageUrl)
						.error(R.drawable.default_image_bg)
						.into(SongImage);
				}catch(Exception e){
					System.out.println("image loading catched"+e.getMessage());
				}
			}
			
			/**
			 * The message names the song at index, the one playSong loaded last.
			 */
			public void shareAudio(View v){
				String appname = getResources().getString(R.string.app_name);
				String messageToBeShare = "Listening To "+songsList.get(index).get("songTitle")+" on "+appname+" App";
		    	
		    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    			sharingIntent.setType("text/plain");
    			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageToBeShare);
		    	
    			startActivity(Intent.createChooser(sharingIntent, "Share via"));	    	
				
			}

			/**
			 * Picks a random index from 0 to size − 1 inclusive that is not yet in indexList.
			 * Example with four songs and history {0, 2}: drawing 2 recurses, and drawing 3
			 * records it, giving {0, 2, 3}. Once the history holds every song and a draw repeats,
			 * the history is cleared and the draw runs again.
			 */
			private int getCurrerentIndex(){
				Random rand = new Random();
				int min = 0;
				int max = songsList.size()-1;
				
				int id = rand.nextInt((max - min) + 1) + min;	
				if(indexList.contains(id)){
					if(indexList.size()==songsList.size()){
						indexList.clear();
					}
					id=getCurrerentIndex();
				}else{
					indexList.add(id);
				}
				return id;
			}
			
			/**
			 * Sends a GET to this app's store listing page and shares a download invitation only
			 * on status 200; any other status or an exception shows an alert instead.
			 */
			class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

	     		@Override
	     		protected void onPreExecute() {
	     			super.onPreExecute();
	     		}

	     		@Override
	     		protected Boolean doInBackground(String... urls) {
	     			try {
	     				// The listing URL is built from the package name.
	     				String customURL = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
	     				HttpGet httppost = new HttpGet(customURL);
	     				HttpClient httpclient = new DefaultHttpClient();
	     				HttpResponse response = httpclient.execute(httppost);
	     				if (response.getStatusLine().getStatusCode() == 200) {
	     					return true;
	     				}
	     			} catch (IOException e) {
	     				e.printStackTrace();
	     			} catch (Exception e) {
	     				e.printStackTrace();
	     			}
	     			return false;
	     		}

	     		@Override
	     		protected void onPostExecute(Boolean status) {
	     			if(status){
	     				String appname = getResources().getString(R.string.app_name);
	     				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	     				sharingIntent.setType("text/plain");
	     				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I am Listening to "+songsList.get(index).get("songTitle")+" on "+appname+" App, Download the App now from Google Play by searching for "+appname);
	     				startActivity(Intent.createChooser(sharingIntent, "Share via"));
	     			}
	     			else{
	     				StaticData.showAlertDialog(AudioPlayerActivity.this, null, "App is not live on Google Play." ,null );
	     			}
	     		}
	     	}
		
		/**
		 * Volume up while muted restores the remembered level and the unmuted icon; the key still
		 * goes on to the default handling.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			
			switch (keyCode) {
		        case KeyEvent.KEYCODE_VOLUME_UP:
		            if (flag_mute==false){
		            	bt_mute.setBackgroundResource(R.drawable.radio_unmute);
		   				flag_mute = true;
		   				Log.i("ZedVolume3", ""+old_volume_status);
			   			AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 
			     					             old_volume_status, 0);
		            }
			   			break;
		        default:
		            break;
		    }
		    return super.onKeyUp(keyCode, event);
		}
		
		/**
		 * Volume down switches to the muted icon when the music stream reads 0 at the time of the
		 * press; the key still goes on to the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			switch (keyCode) {
		        case KeyEvent.KEYCODE_VOLUME_DOWN:
		            if (AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC)==0){
		            	bt_mute.setBackgroundResource(R.drawable.radio_mute);
		   				flag_mute=false;
		            }
			   			break;
		        default:
		            break;
		    }
		    return super.onKeyDown(keyCode, event);
		}

		/**
		 * Loads any song except the first. onPreExecute shows the buffering dialog and stops the
		 * tick. doInBackground prepares mp synchronously and, if that fails, retries with
		 * prepareAsync on the UI thread. onPostExecute resets the controls and starts mp only when
		 * the synchronous prepare worked.
		 */
		public class SongAsyTask extends AsyncTask<String, Void, String> {
		private boolean prepared;
			/**
			 * Hides the activity's static flagPlay; inside this task the name refers to this
			 * field.
			 */
			boolean flagPlay = false;
			@Override
			protected void onPreExecute() {
				 
			    pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.setIndeterminate(true);
				pd.show();
				pd.setMessage("Buffering...");
				
				mHandler.removeCallbacks(mUpdateTimeTask);
				
			}
		    @Override
		    protected  String  doInBackground(String... uri) {
		    	
		    	System.out.println(" metafasjf mantojsjfh::");
				songurl = uri[0];
				// uri[0] is the path, uri[1] the label returned at the end, and uri[2] the index
				// as text.
				final int songIndex = Integer.parseInt(uri[2]);
	        	try {
	        		// Turns the HTML-escaped "&amp;" back into "&" so the query string is usable.
	        		if(songurl.contains("amp;")){
	        			songurl=songurl.replace("&amp;", "&");
	        		}
				} catch (Exception e1) {
				}
	        	
	        	runOnUiThread(new Runnable() {

		             @Override
		             public void run() {

				        	// Metadata is requested on the UI thread, where AsyncTask.execute must
				        	// be called, using the URL before a trailing '/' is removed.
				        	metaDataOfSong(songurl,songIndex);	
		             }
		            });
				
				if ((songurl.length() > 0) && (songurl.charAt(songurl.length() - 1) == '/')) {
					songurl = songurl.substring(0, songurl.length() - 1);
				 }

				flagPlay = false;
				try {
					AudioPlayerActivity.mp.reset();
					AudioPlayerActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					AudioPlayerActivity.mp.setDataSource(songurl);
					AudioPlayerActivity.mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
					// prepare blocks this background thread until the stream is ready, which is
					// why this path runs off the UI thread.
					AudioPlayerActivity.mp.prepare();
					flagPlay = true;
					prepared = true;
				} catch (IllegalArgumentException e) {
					System.out.println("IllegalArgumentException");
				} catch (IllegalStateException e) {
					System.out.println("IllegalStateExceptionsssss");
	       } catch (IOException e) {
					System.out.println("IOException");
	       } catch (Exception x) {
	    	   System.out.println("error in media player catch by jun "+x.getMessage());
	       }
				 
				// synchronous prepare failed, retry asynchronously on the UI thread
				if (!flagPlay) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								AudioPlayerActivity.mp.reset();
								AudioPlayerActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								AudioPlayerActivity.mp.setDataSource(songurl);
								AudioPlayerActivity.mp.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
						        // In the retry, onPrepared starts playback and dismisses the
						        // dialog itself; the tick is not restarted here.
						        mp.setOnPreparedListener(new OnPreparedListener() {
						            @Override
						            public void onPrepared(MediaPlayer mp) {
						                    mp.start();
						            	// Dismiss show progress dialog 

						    			if (pd != null) {
						    				try {
						    					pd.dismiss();
						    				 } catch (Exception e) {
						    					e.printStackTrace();
						    				 }
						    			 }		
						            }
						        });
								   
								
						         mp.prepareAsync();
								flagPlay = true;
						        } catch (Exception x) {
							   flagPlay = false;
							   System.out.println("error: "+x.toString());
						        }									
							
							
						}
					});
					
				}
		      return uri[1];
		    }

		    @Override
		    protected void onPostExecute(String ext) {
		        try {
		        	// Returning true marks errors as handled, so MediaPlayer does not follow an
		        	// error with a call to onCompletion, which would otherwise advance the
		        	// playlist.
		        	AudioPlayerActivity.mp.setOnErrorListener(new OnErrorListener() {
		        	    @Override
		        	    public boolean onError(MediaPlayer mp, int what, int extra) {
		        	        return true;
		        	    }
		        	});
		            // The dialog is dismissed here in the retry path too, while its asynchronous
		            // prepare may still be running.
		            if (pd != null) {
	    				try {
	    					pd.dismiss();
	    				 } catch (Exception e) {
	    					e.printStackTrace();
	    				 }
	    			 }		
					
		        } catch ( Exception e) {
					e.printStackTrace();
					
					
				if (pd != null) {
    					try {
    						pd.dismiss();
    					 } catch (Exception x) {
    						x.printStackTrace();
    					 }
    				 }		
		        }
		       
				try{
				btnPlay.setImageResource(R.drawable.btn_pause);
				// set Progress bar values
				seekBar.setProgress(0);
				seekBar.setMax(100);
				}catch( Exception e){
					e.printStackTrace();
				}
				
				
				// Only a player that prepare() readied above starts here; the retry starts itself
				// once prepared.
				if (prepared) try{
					AudioPlayerActivity.mp.start();
					updateProgressBar();
				}catch(Exception xx) {
				}
		    }
		}

}
