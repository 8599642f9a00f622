/*
 * Shows a list of video statuses passed in the launching intent as snap-to-page items, plays the
 * visible one, and reports likes, downloads and shares to the server. onCreate reads the list and
 * start index and wires the RecyclerView. Its scroll listener releases the old player and calls
 * playVideoAt for each new page, and the adapter's click callback dispatches download, share and
 * like actions. Counter updates run in AsyncTasks that call the server with OkHttp and then, on
 * the UI thread, write the returned number into statusList and refresh the adapter. A remote ad
 * configuration fetched at start sets adEnabledFlag, which chooses between two interstitial paths
 * used after downloads, after shares and on back.
 */
package com.valriria.videostatus.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.d0.a;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.m_2;
import com.valriria.videostatus.MyApplication;
import com.valriria.videostatus.R;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.utils.DownloadTask;
import com.valriria.videostatus.utils.SdkInitializer;
import com.valriria.videostatus.videostatus.adapter.VideoStatusAdapter;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen vertical pager of video statuses. Only one player exists at a time, rebuilt whenever
 * the visible page index changes. The player listener overrides near the bottom come from the
 * implemented interface.
 */
public class VideoStatusListActivity extends AppCompatActivity implements Player.EventListener {

    /**
     * Static, so readiness is shared by every instance of this activity. The MAX load callback
     * sets it, and it is cleared right after an ad is shown.
     */
    public static boolean interstitialReady = false;
    private SimpleCache mediaCache;
    private CacheDataSourceFactory dataSourceFactory;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    VideoStatusAdapter adapter;
    RelativeLayout progressLayout;
    /**
     * Player for the visible page. playVideoAt replaces it and releasePlayer releases it, while
     * the lifecycle methods and tap gestures act on whichever instance is current. It is null
     * until the first page plays.
     */
    SimpleExoPlayer player;
    private ImageView closeButton;
    Activity activity;
    private MaxInterstitialAd appLovinInterstitial;
    private a admobInterstitial;
    private AdsModel adsModel;
    /**
     * 0 selects the path that passes admobInterstitial to AppUtils.showAdmobInterstitial, and any
     * other value selects the MaxInterstitialAd path. It stays 0 until fetchAds gets a usable
     * response, so earlier actions take the first path.
     */
    private int adEnabledFlag;
    /**
     * Count of consecutive MAX load failures, used as the backoff exponent and reset to 0 on a
     * successful load.
     */
    private int retryAttempt;
    /**
     * Applied to each new player in playVideoAt. Nothing here assigns it again, so every page
     * starts playing by itself.
     */
    private boolean playWhenReady = true;



    /**
     * Routes the close button through onBackPressed, so closing takes the same ad-then-finish path
     * as the back key.
     */
    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * Shows the MAX ad only when the static flag says one has loaded, and clears the flag so the
     * same ad is not shown twice. It then always calls loadInterstitial, whether or not anything
     * was shown.
     */
    private void showInterstitial() {
        String s = "show" + interstitialReady;
        MaxInterstitialAd interstitialAd = appLovinInterstitial;
        if (interstitialReady && interstitialAd != null) {
            interstitialAd.showAd();
            interstitialReady = false;
        }
        loadInterstitial();

    }

    /**
     * Builds a new MaxInterstitialAd on every call, replacing the previous reference, and attaches
     * the listener before the first loadAd. An ad that is hidden or fails to display is reloaded
     * at once; a failed load is retried after a growing delay.
     */
    private void loadInterstitial() {
        appLovinInterstitial = new MaxInterstitialAd( getString(R.string.applovin_inter_ad_id), this);
        appLovinInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                interstitialReady = true;
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                appLovinInterstitial.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                appLovinInterstitial.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                String s = "failed" + adUnitId + error.getMessage();
                retryAttempt++;

                // exponential backoff, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

                // Example: after the first failure retryAttempt is 1, giving 2 s; the third
                // failure gives 8 s; the sixth and every later one give 64 s. The no-argument
                // Handler uses the looper of the thread running this callback.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        appLovinInterstitial.loadAd();
                    }
                }, delayMillis );

            }
        });

        appLovinInterstitial.loadAd();
    }

    /**
     * Backing list shared with the adapter. onCreate replaces it with the intent's list before
     * setupAdapter hands it over, and the counter callbacks change it in place.
     */
    ArrayList<VideoStatusItem> statusList = new ArrayList<>();
    /**
     * Starts at -1 so the first onScrolled call always sees a new index and starts playback.
     */
    int currentPosition = -1;
    /**
     * Set when scrolling settles at the bottom; the next onScrolled shows the end toast and clears
     * it.
     */
    boolean reachedEnd = false;
    /**
     * Index to open on, from the intent's "position" extra, 0 by default.
     */
    int startPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        activity = this;
        bindViews();
        // The ad request is asynchronous; until it answers, adEnabledFlag is 0.
        fetchAds();

        Toast.makeText(activity, "Swipe Up for More Videos!", Toast.LENGTH_SHORT).show();

        SdkInitializer.init(activity);

        Intent intent = getIntent();
        if (intent != null) {
            // Needs the launching intent to carry the list under "mdata"; if that extra is
            // missing, statusList becomes null.
            statusList = (ArrayList<VideoStatusItem>) intent.getSerializableExtra("mdata");
            startPosition = intent.getIntExtra("position",0);
        }

        closeButton.setOnClickListener(this::onCloseClicked);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The initial scroll is requested before setupAdapter attaches the adapter. The page that
        // plays is picked in onScrolled from the resulting offset.
        recyclerView.scrollToPosition(startPosition);
        // PagerSnapHelper makes each drag or fling settle on a single item, which keeps the
        // offset-by-height division below lined up with whole pages.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when nothing lies further down, so
                // reachedEnd is set once a scroll comes to rest on the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reachedEnd = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // each item fills the screen, so the offset divided by the height is the page index
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Example: height 2000 px and offset 4100 px give page 2 by integer division. A
                // new index releases the old player before playVideoAt builds the next one, so
                // only one player is alive at a time.
                if (position != currentPosition) {
                    currentPosition = position;
                    releasePlayer();
                    playVideoAt(currentPosition);

                }

                // The end toast appears on the next scroll callback after the bottom was reached,
                // once for each time the flag was set.
                if (reachedEnd) {
                    reachedEnd = false;
                    Toast.makeText(activity, "Videos Ended. Go Back And Scroll Down", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setupAdapter();
    }

    /**
     * Frees the current page's player when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Pauses without releasing, so onResume can continue the same player where it stopped.
     */
    public void onPause() {
        super.onPause();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Resumes the current player even if the user had paused it with a tap before leaving.
     */
    public void onResume() {
        super.onResume();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(true);
        }
    }

    public void onStop() {
        super.onStop();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    /**
     * The item's current liked flag picks the branch: liked goes to removeLike, otherwise to
     * addLike. item.liked is not changed here, so until a response arrives another tap takes the
     * same branch again.
     */
    public void toggleLike(int pos, int id, VideoStatusItem item) {


        if (item.liked) {
            removeLike(pos, id, item, false);
        } else {
            addLike(pos, id, item, true);
        }
    }

    /**
     * The activity is removed as a listener before release so the old player's state changes no
     * longer reach onPlayerStateChanged.
     */
    public void releasePlayer() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.removeListener(this);
            this.player.release();

        }
    }

    /**
     * Network work runs in doInBackground and list updates in onPostExecute. The like count comes
     * from the last object in the returned array. An empty array yields 0, and that 0 is written
     * as the count; an I/O error or bad JSON yields null, which changes nothing.
     */
    public void addLike(final int pos, final int videoid, final VideoStatusItem item, boolean isLiked) {




        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                {
                    List<Protocol> protocols = new ArrayList<>();
                    protocols.add(Protocol.HTTP_1_1);
                    protocols.add(Protocol.HTTP_2);
                    clientBuilder.protocols(protocols);
                }


                String url = ApiClient.BASE_URL + "status/addLike.php?id=" + videoid + "&device-id=" + AppUtils.getDeviceId(activity);

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();


                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    JSONArray jsonArr = new JSONArray(response.body().string());
                    int likes = 0;

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonobject = jsonArr.getJSONObject(i);
                        likes = jsonobject.getInt("likes");

                    }

                    return likes;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                if (integer == null) return;
                // onPostExecute runs on the UI thread. The count goes into whichever entry is at
                // pos, then that entry is replaced by item with liked set, so pos must still index
                // the same video. Example: item at pos 3 and a response of [{"likes":12}] leave
                // entry 3 with likes 12 and liked true.
                statusList.get(pos).setLikes(integer);
                statusList.remove(pos);
                item.liked = isLiked;
                statusList.add(pos, item);
                adapter.notifyDataSetChanged();


            }
        }.execute();
    }

    /**
     * Mirrors addLike against the removeLike endpoint. toggleLike calls it with false, which
     * becomes item.liked once the call succeeds.
     */
    public void removeLike(final int pos, final int videoid, VideoStatusItem item, boolean isLiked) {


        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                {
                    List<Protocol> protocols = new ArrayList<>();
                    protocols.add(Protocol.HTTP_1_1);
                    protocols.add(Protocol.HTTP_2);
                    clientBuilder.protocols(protocols);
                }


                String url = ApiClient.BASE_URL + "status/removeLike.php?id=" + videoid + "&device-id=" + AppUtils.getDeviceId(activity);

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();


                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    JSONArray jsonArr = new JSONArray(response.body().string());
                    int likes = 0;

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonobject = jsonArr.getJSONObject(i);
                        likes = jsonobject.getInt("likes");
                    }

                    return likes;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                // Same list update as addLike's callback, with item.liked taking the isLiked
                // argument.
                if (integer == null) return;
                statusList.get(pos).setLikes(integer);
                statusList.remove(pos);
                item.liked = isLiked;
                statusList.add(pos, item);
                adapter.notifyDataSetChanged();



            }
        }.execute();
    }

    /**
     * Builds the adapter over statusList with one click callback that dispatches on the clicked
     * view's id.
     */
    public void setupAdapter() {

        adapter = new VideoStatusAdapter(activity, statusList, (position, item, view) -> {

            switch (view.getId()) {
                case R.id.download: {

                    // guessFileName takes the name from the URL, given the video MIME type and an
                    // empty extension hint. If that name already exists under DownloadedVideo, the
                    // download, the counter call and the ad are all skipped.
                    String extension = "", mimeType = "video/*";
                    String fileName = URLUtil.guessFileName(item.url, extension, mimeType);

                    String wpPath = AppUtils.getFolderPath(activity, "DownloadedVideo") + "/" + fileName;

                    File fileCheck = new File(wpPath);

                    if(fileCheck.exists()) {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The integer pairs passed to DownloadTask (0,0 here, 1,2 for wpDownload, 1,1
                    // for share) are the only difference between these three calls. The download
                    // counter is sent right away, not after the file finishes.
                    new DownloadTask(activity, item.url, 0, 0, item.id);
                    recordDownload(item.id, position, item);
                    if(adEnabledFlag == 0) {
                        AppUtils.showAdmobInterstitial(activity, admobInterstitial);
                    } else {
                        showInterstitial();
                    }
                    break;
                }
                case R.id.wpDownload: {
                    new DownloadTask(activity, item.url, 1, 2, item.id);
                    break;
                }
                // Both like views go through toggleLike, so they behave the same.
                case R.id.like:
                case R.id.like_button: {

                    toggleLike(position, item.id, item);

                    break;
                }
                case R.id.share: {

                    new DownloadTask(activity, item.url, 1, 1, item.id);

                    final Handler handler= new Handler(getMainLooper());
                    // The share counter is sent 3 s later on the main looper, while the download
                    // task for sharing starts at once.
                    handler.postDelayed(() -> recordShare(item.id, position, item), 3000);
                    if(adEnabledFlag == 0) {
                        AppUtils.showAdmobInterstitial(activity, admobInterstitial);
                    } else {
                        showInterstitial();
                    }
                    break;
                }
            }
        });

        // Must come before setAdapter, because RecyclerView rejects a change to stable ids once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a fresh player for the page at index and binds it to that page's PlayerView. The item
     * view comes from the layout manager, so the page must already be laid out; findViewByPosition
     * returns null for an index with no attached view.
     */
    public void playVideoAt(final int index) {
        VideoStatusItem item = statusList.get(index);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(activity).build();
        View v = layoutManager.findViewByPosition(index);
        PlayerView videoView = v.findViewById(R.id.player_view);

        // The shared cache from MyApplication is wrapped around an HTTP source, so a replayed
        // video can be served from cached bytes.
        mediaCache = MyApplication.mediaCache;

        // flag 2: ignore the cache on error
        dataSourceFactory = new CacheDataSourceFactory(mediaCache,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(activity, "BubbleTok")),
                2);

        // The player's source uses getVideoUrl(), while the MediaPlayer probe below reads item.url
        // directly.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item.getVideoUrl()));

        videoView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        // seekTo(0, 0) starts at window 0, position 0 ms, and with repeat-all the single video
        // loops.
        player.seekTo(0, 0);
        // repeat mode: all
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);
        // Stored before prepare so the lifecycle methods, releasePlayer and tap gestures act on
        // this new instance.
        this.player = player;

        // This MediaPlayer is used only to read the video height, which it knows once prepared, and
        // is released after. Any exception falls back to fixed-width mode.
        MediaPlayer mpMediaPlayer = new MediaPlayer();
        try {
            mpMediaPlayer.setDataSource(activity, Uri.parse(item.url));
            mpMediaPlayer.prepare();

            // MediaPlayer.prepare() is synchronous, so this probe runs on the calling thread
            // before playback starts. Example: a 1080-pixel-tall video zooms to fill the view,
            // while a 720-pixel one fits the width.
            if (mpMediaPlayer.getVideoHeight() >= 900) {
                videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            } else {
                videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } finally {
            mpMediaPlayer.release();
        }

        // Arguments are resetPosition true and resetState false, so loading starts from the
        // beginning with the player settings above kept.
        player.prepare(mediaSource, true, false);

        RelativeLayout mainLayout = v.findViewById(R.id.mainlayout);

        // The gesture listener gets this player, item, layout and index, so taps and double taps
        // act on this page.
        videoView.setOnTouchListener(new GestureTouchListener(VideoStatusListActivity.this, player, item, mainLayout, index));

    }

    /**
     * Adds a heart image at the touch point, starts a fade-out on it and leaves removal to
     * LikeAnimationListener.
     */
    public void showLikeAnimation(VideoStatusItem item, RelativeLayout mainLayout, MotionEvent e) {

        int x = (int) e.getX();
        int y = (int) e.getY();
        // The 100 px shift moves the heart's top-left corner up and to the left of the finger.
        // Example: a tap at (540, 960) gives margins 440 and 860, and a tap near an edge can give
        // a negative margin.
        x -= 100;
        y -= 100;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView heart = new ImageView(activity);
        lp.setMargins(x, y, 0, 0);
        heart.setLayoutParams(lp);

        heart.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));

        mainLayout.addView(heart);

        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        LikeAnimationListener listener = new LikeAnimationListener(VideoStatusListActivity.this, mainLayout, heart);
        animation.setAnimationListener(listener);
        heart.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed finishes the activity, so both back and
        // the close button can show an interstitial.
        if(adEnabledFlag == 0) {
            AppUtils.showAdmobInterstitial(activity, admobInterstitial);
        } else {
            showInterstitial();
        }
        super.onBackPressed();
    }

    /**
     * Among the player callbacks, these either do nothing or defer to the interface defaults; only
     * onPlayerStateChanged acts.
     */
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    public void onPositionDiscontinuity(int reason) {
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    public void onPlayerError(ExoPlaybackException error) {
    }

    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * Shows the progress overlay while buffering and hides it when ready; idle and ended leave it
     * as it is. The playWhenReady parameter is the player's value and hides the field of the same
     * name.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: // buffering
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 3: // ready
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Calls the addDownloads endpoint and reads "downloads" from the first array element. An empty
     * array makes getJSONObject(0) throw JSONException, which ends in null just as an I/O error
     * does. On the UI thread the value goes into the entry at pos, and that entry is then replaced
     * by item.
     */
    public void recordDownload(final int status_id, int pos, VideoStatusItem item) {

        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... ids) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                {

                    List<Protocol> protocols = new ArrayList<>();
                    protocols.add(Protocol.HTTP_1_1);
                    protocols.add(Protocol.HTTP_2);
                    clientBuilder.protocols(protocols);
                }


                String url = ApiClient.BASE_URL + "status/addDownloads.php?id=" + status_id;

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();

                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArr = new JSONArray(response.body().string());

                    JSONObject jsonobject = jsonArr.getJSONObject(0);
                    return jsonobject.getInt("downloads");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                statusList.get(pos).setDownloads(integer);
                statusList.remove(pos);
                statusList.add(pos, item);
                adapter.notifyDataSetChanged();

            }
        }.execute();
    }

    /**
     * Same flow as recordDownload, against the addShares endpoint and reading "shares".
     */
    public void recordShare(final int status_id, int pos, VideoStatusItem item) {
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... ids) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                {

                    List<Protocol> protocols = new ArrayList<>();
                    protocols.add(Protocol.HTTP_1_1);
                    protocols.add(Protocol.HTTP_2);
                    clientBuilder.protocols(protocols);
                }


                String url = ApiClient.BASE_URL + "status/addShares.php?id=" + status_id;

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();

                okhttp3.Response response;
                try {
                    response = client.newCall(request).execute();
                    JSONArray jsonArr = new JSONArray(response.body().string());

                    JSONObject jsonobject = jsonArr.getJSONObject(0);
                    return jsonobject.getInt("shares");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                statusList.get(pos).setShares(integer);
                statusList.remove(pos);
                statusList.add(pos, item);
                adapter.notifyDataSetChanged();

            }
        }.execute();
    }



    /**
     * Requests the ad configuration for the given app id and uses only the first element of a
     * successful, non-empty body. A failed call, an error response or an empty body leaves
     * adEnabledFlag at 0, and no interstitial is loaded.
     */
    public void fetchAds() {

        ApiClient.getClient().getAdsData("com.valriria.videostatus").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                    adsModel = response.body().get(0);


                    adEnabledFlag = adsModel.getIs_ad_enabled();
                    // With flag 0, the native ad positions and the whole config go to AppUtils.
                    // The object passed to callback b is stored in admobInterstitial, and
                    // callbacks e and a set it back to null.
                    if(adEnabledFlag == 0) {

                        AppUtils.nativeInitialItem = adsModel.getNative_initial_item();
                        AppUtils.nativeAfterItem = adsModel.getNative_after_item();
                        AppUtils.setAdsConfig(activity, adsModel);

                        com.google.android.gms.ads.f_2 adRequest1 = new com.google.android.gms.ads.f_2.a().c();
                        a.b(activity, adsModel.getAdmob_inter(), adRequest1,
                                new com.google.android.gms.ads.d0.b() {
                                    @Override
                                    public void b(a interstitialAd) {
                                        admobInterstitial = interstitialAd;
                                        admobInterstitial.c(new l_2() {
                                            @Override
                                            public void b() {

                                            }

                                            @Override
                                            public void c(com.google.android.gms.ads.a adError) {

                                            }

                                            @Override
                                            public void e() {
                                                admobInterstitial = null;
                                            }
                                        });
                                    }

                                    @Override
                                    public void a(m_2 loadAdError) {
                                        admobInterstitial = null;
                                    }
                                });

                    } else {
                        // Any non-zero flag starts the AppLovin setup and loads the first MAX
                        // interstitial.
                        AppUtils.initAppLovin(activity);
                        loadInterstitial();

                    }

                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });

    }

    /**
     * Must run after setContentView, because it looks these views up in activity_video.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.progressbar_rl);
        closeButton = findViewById(R.id.im_close);
    }

}
