/*
 * Runs the chat screen for one friend, whose account id, nickname and phone number come from the
 * launching intent. Each outgoing message is first written to LocalDatabase with content
 * "Sending", shown in the list, and then handed to a background thread or task; images take an
 * extra path of Base64 conversion, then upload, then a second send carrying "recordId|location". A
 * broadcast receiver, registered for the whole life of the screen, feeds connection changes and
 * message events back into the activity's package-level methods. The `connected` flag, together
 * with `blocked`, `friendDeleted` and `noPhoneNumber`, decides whether the send button, sticker
 * toggle and options menu are enabled. While `historyLoadTask` is non-null, new messages go to
 * `pendingMessages` instead of the adapter.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.api.AddFriendsListener;
import app.api.ChatImageDownloader;
import app.api.ChatImageUploadCallback;
import app.api.ChatImageUploader;
import app.api.UpdateBlockStatusListener;
import app.drabevio.BirdieViewApp;
import app.chat.adapter.MessageAdapter;
import app.chat.adapter.RoomMessageLoader;
import app.chat.adapter.StickerPagerAdapter;
import app.chat.image.util.ImageCacheHost;
import app.chat.image.util.ImageCacheParams;
import app.chat.image.util.ImageLoader;
import app.chat.image.util.MemoryImageCache;
import app.chat.media.ImageConvertCallback;
import app.chat.media.ImageFileEncoder;
import app.chat.media.ImageToBase64Task;
import app.chat.media.ReverseGeocodeTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import common.AppPreferences;
import common.BirdieViewApplication;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.view.BasicActionBarActivity;
import common.view.MessageHelper;
import common.view.ShareLocationWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Avatar;
import model.ChatMessage;
import model.Message;

/**
 * Implements the callbacks of the image converter, image cache, friend adding, image uploader and
 * block status update, so those helpers report back to this screen.
 */
public class ChatRoom extends BasicActionBarActivity implements ImageConvertCallback, ImageCacheHost, AddFriendsListener, ChatImageUploadCallback, UpdateBlockStatusListener {

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; the code 9000 used
     * by the Play services error dialog is handled there separately.
     */
    private final int REQUEST_SHARE_USER_LOCATION = 0;
    private final int REQUEST_SHARE_LOCATION_WITH = 2;
    private final int REQUEST_FROM_CAMERA = 1337;
    private final int REQUEST_FROM_GALLERY = 100;

    /**
     * Read from the "frdAccountId" extra and -1 when absent; broadcasts carrying a different
     * "frdAccountId" are ignored by the update methods below.
     */
    int friendAccountId;
    String friendPhoneNum;

    /**
     * One entry per sticker page, handed to the StickerPagerAdapter; the page indicator gets one
     * radio button per page.
     */
    ChatRoomSticker[] stickers;

    /**
     * Avatar bitmaps in these lists are recycled and nulled in onDestroy.
     */
    ArrayList<List<Avatar>> imageCache = new ArrayList<List<Avatar>>();

    String nickname;

    ListView messageList;

    MessageAdapter messageAdapter;

    private TextView statusText;

    private Button primaryButton;

    private Button secondaryButton;

    private Button sendButton;

    private IntentFilter connectionFilter;
    /**
     * Set from the application-wide connection status at creation and then by onConnecting,
     * onConnected and onDisconnected; every enable check on input controls includes it.
     */
    private boolean connected;

    SoundPool soundPool;
    int sendSoundId;
    private int receiveSoundId;

    /**
     * True only when the room was opened with a non-zero "tabIndex" extra; the receiver filter
     * then also listens for the GO_BACKGROUND action.
     */
    boolean backgroundFilterAdded = false;

    /**
     * Starts true and becomes false only when checkPlayServices fails in bindViews or after the
     * Play services dialog returns; while false, map screens and finish() show the Play services
     * check instead.
     */
    private boolean playServicesAvailable = true;

    private ToggleButton stickerToggle;

    RoomMessageLoader chatCache;

    /**
     * While non-null, addMessageToList queues new messages in pendingMessages rather than adding
     * them to the adapter.
     */
    ChatRoomMessageLoadTask historyLoadTask;

    /**
     * At most one older-history load runs at a time; clearOlderLoadTask resets this so the next
     * scroll to the top can start another.
     */
    private ChatRoomOlderMessagesTask olderLoadTask;

    int pendingCount = 0;

    /**
     * Messages that arrived or were created while the history load was still running.
     */
    ArrayList<Message> pendingMessages = new ArrayList<Message>();

    /**
     * Filled by queueMessageRefresh; a copy is handed to resendPending on every onConnected.
     */
    private ArrayList<Message> messagesToRefresh = new ArrayList<Message>();

    /**
     * Kept so onDestroy can cancel conversions still running; each task removes itself through
     * onImageConverted or onImageFailed.
     */
    private List<ImageToBase64Task> imageTasks = new ArrayList<ImageToBase64Task>();

    /**
     * Kept so onDestroy can cancel uploads; removed again in onImageUploaded and
     * showUploadFailure.
     */
    private List<ChatImageUploader> sendTasks = new ArrayList<ChatImageUploader>();

    /**
     * Set on ACTION_DOWN over the message list; ACTION_UP hides the keyboard only while it is
     * true.
     */
    boolean tapping = false;

    private PopupWindow popupWindow;

    /**
     * Stays 0 when the system "status_bar_height" dimension cannot be found, and showPopup then
     * does nothing.
     */
    private int statusBarHeight;

    private LinearLayout bottomBar;

    /**
     * Height that adjustLayout gives the sticker panel.
     */
    private int stickerPanelHeight;
    private LinearLayout stickerPanel;
    private ViewPager stickerPager;
    RadioGroup pageIndicator;

    EditText inputText;

    TextView linkText;

    LinearLayout rootLayout;

    boolean keyboardOpen;

    /**
     * Set by toggleStickerInput when it hides the soft keyboard instead of opening the sticker
     * panel.
     */
    boolean hideKeyboardRequested;

    /**
     * Any of these three flags being true disables the send button, sticker toggle and options
     * menu and shows a hint in the status text.
     */
    boolean blocked;

    boolean friendDeleted;

    boolean noPhoneNumber;

    ProgressBar progressBar;

    /**
     * loadOlderMessages starts a load only while this is true.
     */
    boolean canLoadOlder;

    boolean stickerPanelOpen;

    boolean pendingSend;

    /**
     * Set true by both startActivity overrides and reset in onResume, so it marks that this screen
     * itself launched the screen now on top.
     */
    boolean launchingActivity = false;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver chatReceiver = new ChatRoomReceiver(this);

    /**
     * Re-enables input and clears the "disconnected"/"connecting" subtitle; resetActionBar
     * dismisses the status popup and restores the back icon.
     */
    final void onConnected() {
        connected = true;
        getSupportActionBar().setSubtitle((CharSequence) null);
        resetActionBar();
        inputText.setEnabled(true);
        // setStickerToggleEnabled checks portrait orientation itself too, so in landscape the
        // toggle stays off either way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStickerToggleEnabled(true);
        }

        updateSendButton(inputText.getText().toString());
        // Makes onPrepareOptionsMenu run again so the more-options item follows the new state.
        supportInvalidateOptionsMenu();

        // A copy is passed because resendPending removes entries from messagesToRefresh while it
        // iterates; iterating the field directly would fail with a
        // ConcurrentModificationException.
        resendPending(new ArrayList<Message>(messagesToRefresh));
    }

    final void onDisconnected() {
        connected = false;
        getSupportActionBar().setSubtitle(R.string.disconnected);
        // Shows the status popup without dismissing it first and removes the action bar icon.
        showPopup(false);
        inputText.setEnabled(false);
        setStickerToggleEnabled(false);

        updateSendButton(inputText.getText().toString());
        supportInvalidateOptionsMenu();
    }

    /**
     * The raw text is used as displayed content and summary, while only the send data has its
     * double quotes escaped, e.g. he said "hi" is sent as he said \"hi\".
     */
    final void sendTypedMessage() {
        String inputStr = inputText.getText().toString();
        String message = inputText.getText().toString();
        // Escape double quotes in the data that is sent:
        if (message.contains("\"")) {
            message = message.replace("\"", "\\\"");
        }

        String type = "Message";
        postMessage(type, inputStr, inputStr, message);
        // Clearing happens after postMessage has already captured both strings.
        inputText.setText(null);
    }

    /**
     * Takes the highest stored chat id received from this friend and, when there is one (id > 0),
     * passes it to syncImage, which runs SendReplyRunnable on a new thread.
     */
    final void refreshUnreadCount() {
        int find_chat_id = LocalDatabase.getMaxFriendChatId(this, friendAccountId, "Received");
        if (find_chat_id > 0) {
            syncImage(find_chat_id);
        }
    }

    /**
     * Replaces a failed message with a fresh copy: new timestamp, content "Sending", status 0 and
     * a new database row, then updates the chat summary and moves the copy to the bottom of the
     * list.
     */
    private Message resendMessage(Message m, String resendData) {
        Message resend = new Message(m);
        resend.timestamp = DateTimeUtils.currentIsoTimestamp();
        resend.content = "Sending";
        resend.status = 0;

        // The copy takes the new row id, so later status updates and uploads target the new row,
        // not the old one.
        resend.id = LocalDatabase.insertChatMessage(this, resend.type, resend.senderId,
                resend.senderName, resend.timestamp,
                resend.senderType, resend.content,
                resend.status);

        // Text messages use their own text (held in senderName) as summary; an unknown type leaves
        // the summary null.
        String summary = null;
        if (resend.type.equals("Message")) {
            summary = resend.senderName;
        } else if (resend.type.equals("Sticker")) {
            summary = getString(R.string.chat_summary_sticker);
        } else if (resend.type.equals("Location")) {
            summary = getString(R.string.chat_summary_location);
        } else if (resend.type.equals("Image")) {
            summary = getString(R.string.chat_summary_image);
        }

        LocalDatabase.upsertChatSummary(this, resend.senderId, summary, resend.timestamp);

        Intent intent = new Intent("garvelix.drabevio.CHAT_SEND_MESSAGE");
        sendBroadcast(intent);

        // Remove from where it used to be:
        this.removeMessage(m, false);

        // Let add method decide where it belongs:
        addMessageToList(resend, true);

        // Null for images, whose upload resendImage handles itself; any other data is sent through
        // uploadImage.
        if (resendData != null) {
            uploadImage(resend.type, resend.id, resendData, false, resend.timestamp);
        }

        return resend;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked before the result code, so Play services availability is re-evaluated however
        // the error dialog was closed.
        if (requestCode == 9000) {
            playServicesAvailable = checkPlayServices();
        }
        // Cancelled or failed results are ignored for all other request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHARE_USER_LOCATION:
                    // Missing coordinates default to 0.0.
                    sendLocation(
                            intent.getStringExtra("address"),
                            intent.getDoubleExtra("latitude", 0.0),
                            intent.getDoubleExtra("longitude", 0.0)
                    );

                    break;
                case REQUEST_SHARE_LOCATION_WITH:
                    // Uses the overridden finish(), which navigates up to the main screen.
                    finish();
                    break;
                case REQUEST_FROM_GALLERY:
                case REQUEST_FROM_CAMERA:
                    handleImageResult(requestCode, intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The camera result has no data Uri: the photo is read from the fixed external file that
     * openCamera passed as EXTRA_OUTPUT, while the gallery result carries the chosen Uri.
     */
    private void handleImageResult(int requestCode, Intent intent) {
        Uri sourceUri = null;

        if (requestCode == this.REQUEST_FROM_CAMERA) {
            File f = new File(Environment.getExternalStorageDirectory(), "temp_photo_captured.jpg");
            sourceUri = Uri.fromFile(f);
        } else if (requestCode == this.REQUEST_FROM_GALLERY) {
            sourceUri = intent.getData();
        }

        // Nothing is shown or stored when no source could be found.
        if (sourceUri == null) return;

        // The placeholder is created with empty text and null send data, so nothing is uploaded
        // until the conversion finishes and onImageConverted supplies the file name and data.
        Message message = createSentMessage("Image", "", getString(R.string.chat_summary_image), null);

        // convert the image:
        String fileTimestamp = DateTimeUtils.currentFileTimestamp();
        Resources resources = this.getResources();
        // Both sides use the same dimension, so the conversion target is a square of
        // imageUploadSize pixels.
        int width = resources.getDimensionPixelSize(R.dimen.imageUploadSize);
        int height = resources.getDimensionPixelSize(R.dimen.imageUploadSize);
        ImageToBase64Task task = new ImageToBase64Task(this, sourceUri, width, height, fileTimestamp, message);

        imageTasks.add(task);
        // Runs on the shared thread pool so conversions do not queue behind other AsyncTasks on
        // the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void onMessageListTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapping = true;
                break;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    hideKeyboard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only spaces and newlines are removed before the emptiness test, e.g. " \n " disables the
     * button while a tab still counts as text.
     */
    void updateSendButton(CharSequence sequence) {
        // Whitespace alone does not count as text:
        String text = sequence.toString().replace(" ", "").replace("\n", "");
        sendButton.setEnabled(!blocked && !friendDeleted && !noPhoneNumber && !text.isEmpty() && connected);
    }

    /**
     * bindViews must run first: bindListeners and setupUi use the views, the adapter and the
     * receiver filter it creates.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom);

        bindViews();
        bindListeners();
        setupUi();
        // Registered once for the screen's life and unregistered in onDestroy; broadcasts that
        // come while another screen is on top still reach the room.
        registerReceiver(chatReceiver, connectionFilter);
        // Only on a fresh start, so a recreated screen does not send the location from the intent
        // a second time.
        if (savedInstanceState == null) {
            openAddressFromIntent();
        }
    }

    /**
     * Besides finding views, reads the friend from the intent, builds the receiver filter, loads
     * sounds, reads the friend's status from the database, creates the caches and starts the
     * history and transcript loads.
     */
    private void bindViews() {
        sendButton = (Button) findViewById(R.id.sendButton);
        stickerToggle = (ToggleButton) findViewById(R.id.stickerToggle);
        inputText = (EditText) findViewById(R.id.textInput);
        linkText = (TextView) findViewById(R.id.linkText);
        messageList = (ListView) findViewById(R.id.messageList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        LayoutInflater inflater = getLayoutInflater();
        // A throwaway parent with attachToRoot false lets the popup layout's parameters resolve
        // without attaching it anywhere.
        View layout = inflater.inflate(R.layout.chat_popup,
                new LinearLayout(this), false);


        popupWindow = new PopupWindow(layout);

        bottomBar = (LinearLayout) findViewById(R.id.chatBottomBar);
        primaryButton = (Button) findViewById(R.id.primaryButton);
        secondaryButton = (Button) findViewById(R.id.secondaryButton);
        statusText = (TextView) findViewById(R.id.statusText);

        Intent callerIntent = getIntent();
        friendAccountId = callerIntent.getIntExtra("frdAccountId", -1);
        nickname = callerIntent.getStringExtra("nickname");
        friendPhoneNum = callerIntent.getStringExtra("FrdPhoneNum");

        chatCache = new RoomMessageLoader();

        // Looked up by name from the platform's resources; an id of 0 means not found and leaves
        // statusBarHeight at 0.
        int id = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (id > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(id);
        }

        int tab = callerIntent.getIntExtra("tabIndex", 0);
        // A non-zero tab clears the stored unread entry keyed by the negated tab, checks Play
        // services now and adds GO_BACKGROUND to the filter below.
        if (tab != 0) {
            AppPreferences.setUnread(this, -tab, "");
            playServicesAvailable = checkPlayServices();
            backgroundFilterAdded = true;
        }

        connectionFilter = new IntentFilter();
        connectionFilter.addAction("garvelix.drabevio.IS_CONNECTING");
        connectionFilter.addAction("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED");
        connectionFilter.addAction("garvelix.drabevio.DISCONNECTED");
        connectionFilter.addAction("garvelix.drabevio.ERROR_TO_SEND_MESSAGE");
        connectionFilter.addAction("garvelix.drabevio.CHAT_MESSAGE_SENT");
        connectionFilter.addAction("garvelix.drabevio.CHAT_MESSAGE_SEEN");
        connectionFilter.addAction("garvelix.drabevio.CHAT_MESSAGE_RECEIVED");
        connectionFilter.addAction("garvelix.drabevio.CHAT_CONTENT_LOCATION_RELOAD");
        connectionFilter.addAction("garvelix.drabevio.CHAT_CONTENT_IMAGE_RELOAD");
        connectionFilter.addAction("garvelix.drabevio.CHAT_DOWNLOAD_IMAGE_FAIL");

        // Must run before registerReceiver in onCreate, since the filter is read at registration.
        if (backgroundFilterAdded) {
            connectionFilter.addAction("garvelix.drabevio.GO_BACKGROUND");
        }

        // At most two sounds play at once; the ids returned by load are what playReceiveSound and
        // the send path pass to play.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        sendSoundId = soundPool.load(this, R.raw.tritone, 1);
        receiveSoundId = soundPool.load(this, R.raw.basic, 1);

        // Initial state only; IS_CONNECTING and DISCONNECTED both leave the room offline, and
        // later changes arrive as broadcasts or on focus change.
        switch (BirdieViewApplication.xmppStatus) {
            case IS_CONNECTING:
                connected = false;
                break;
            case CONNECTED_AND_AUTHENTICATED:
                connected = true;
                break;
            case DISCONNECTED:
                connected = false;
                break;
            default:
                break;
        }

        blocked = LocalDatabase.isBlockedByIdOrPhone(this, friendAccountId, friendPhoneNum);
        friendDeleted = LocalDatabase.isFriendDeleted(this, friendAccountId);
        // A null or empty phone number counts as missing.
        noPhoneNumber = friendPhoneNum == null || friendPhoneNum.isEmpty();

        // The history load preloads sticker bitmaps into this cache, so it exists first.
        bitmapCache = new MemoryImageCache(getBaseContext(), 0.125f);

        historyLoadTask = new ChatRoomMessageLoadTask(this);
        // Runs on the thread pool with the friend's account id as its only argument.
        historyLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{Integer.valueOf(friendAccountId)});

        // Created here with a fixed 18.0f text size; the adapter that addMessageToList may create
        // later uses the font size preference instead.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(this, new ArrayList<Message>(), 18.0f);
        }


        stickers = new ChatRoomSticker[4];
        for (int i = 0; i < 4; i++) {
            stickers[i] = new ChatRoomSticker();
        }

        // getDimension returns pixels as a float; the cast truncates them.
        stickerPanelHeight = (int) getResources().getDimension(R.dimen.sticker_panel_height);

        rootLayout = (LinearLayout) findViewById(R.id.chat_content);
        stickerPanel = (LinearLayout) findViewById(R.id.stickerPanel);
        stickerPager = (ViewPager) findViewById(R.id.stickerPager);
        pageIndicator = (RadioGroup) findViewById(R.id.pageIndicator);

        // Runs LoadTranscriptRunnable on its own plain thread, alongside the history task.
        new Thread(new LoadTranscriptRunnable(this)).start();

        ImageCacheParams thumbCache = new ImageCacheParams(this, "thumbs");
        // Gives the "thumbs" cache a fraction of 0.35 of memory.
        thumbCache.setMemoryCachePercent(0.35f);

        imageLoader = new ImageLoader(this, 0);
        imageLoader.setLoadingImage(R.drawable.empty_photo);
        imageLoader.addImageCache(this, thumbCache);
    }

    ImageLoader imageLoader;
    private MemoryImageCache bitmapCache;

    /**
     * Each listener receives this activity and calls back into its package-level methods.
     */
    private void bindListeners() {
        this.sendButton.setOnClickListener(new ChatRoomNavClickListener(this));
        this.primaryButton.setOnClickListener(new ChatRoomHistoryClickListener(this));
        this.secondaryButton.setOnClickListener(new ChatRoomMenuClickListener(this));
        this.stickerToggle.setOnClickListener(new ChatRoomRefreshClickListener(this));
        this.inputText.addTextChangedListener(new ChatRoomInputWatcher(this));
        this.inputText.setOnClickListener(new ChatRoomKeyboardClickListener(this));
        this.messageList.setOnTouchListener(new ChatRoomTouchListener(this));
        this.messageList.setOnScrollListener(new ChatRoomScrollListener(this));
        this.linkText.setOnClickListener(new ScrollToBottomListener(this));
        this.stickerPager.setOnPageChangeListener(new TabPageChangeListener(this));
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    private void setupUi() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        // setHomeButtonEnabled is applied only from API 14 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bar.setHomeButtonEnabled(true);
        }
        bar.setTitle(nickname);
        bar.setIcon(R.drawable.navigation_back);

        messageList.setAdapter(messageAdapter);

        int[] sizes = getResources().getIntArray(R.array.fontSizes);
        // The stored font size preference is an index into the fontSizes array and must be within
        // its bounds.
        float fontSize = sizes[AppPreferences.getFontSize(this)];
        inputText.setTextSize(fontSize);

        // With four pages, a limit of 3 keeps every page alive on either side of the current one.
        stickerPager.setOffscreenPageLimit(3);

        stickerPager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager(), stickers));
        // One indicator dot per pager page; the first is checked so the indicator starts on page
        // 0.
        for (int i = 0; i < stickerPager.getAdapter().getCount(); i++) {
            RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button, new RadioGroup(this), false);
            pageIndicator.addView(button);
        }

        if (pageIndicator.getChildCount() != 0) {
            pageIndicator.check(pageIndicator.getChildAt(0).getId());
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStickerToggleEnabled(true);
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStickerToggleEnabled(false);
        }

        // Only one hint is shown, with blocked taking precedence, then deleted friend, then
        // missing phone number.
        if (blocked) {
            statusText.setText(R.string.unblock_hint);
        } else if (friendDeleted) {
            statusText.setText(R.string.friend_deleted_hint);
        } else if (noPhoneNumber) {
            statusText.setText(R.string.invite_friend_hint);
        }

        updateSendButton(inputText.getText().toString());

        if (blocked || friendDeleted || noPhoneNumber) {
            setStickerToggleEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closing the sticker panel here means the room never resumes with it open.
        showStickerPanel(false);

        // Reset this friend's unread count:
        LocalDatabase.setUnreadCount(this, friendAccountId, 0);
        int totalUnread = LocalDatabase.getTotalUnreadCount(this);

        Intent i = new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
        i.putExtra("badge", totalUnread);
        this.sendBroadcast(i);

        // Image loading is paused and pending cache writes flushed while the room is hidden;
        // onResume unpauses it.
        imageLoader.setExitEarly(false);
        imageLoader.setPaused(true);
        imageLoader.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning here means any screen this room launched has closed.
        launchingActivity = false;

        refreshUnreadCount();

        updateBottomBar();

        // If chat is opened cancel the notification:
        NotificationManager n = ((NotificationManager)
                getSystemService(NOTIFICATION_SERVICE));
        // Cancels the notification posted with the package name as tag and id -3, and the matching
        // unread entry is cleared below.
        n.cancel(getPackageName(), -3);

        AppPreferences.setUnread(this, -3, "");

        imageLoader.setPaused(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver is not unregistered anywhere else.
        unregisterReceiver(chatReceiver);
        soundPool.release();
        // Cancels every background task still running so none calls back into a destroyed screen.
        for (ImageToBase64Task task : imageTasks) {
            task.cancel(true);
        }
        for (ChatImageUploader task : sendTasks) {
            task.cancel(true);
        }
        if (historyLoadTask != null) {
            historyLoadTask.cancel(true);
        }
        if (olderLoadTask != null) {
            olderLoadTask.cancel(true);
        }
        if (messageAdapter != null) {
            messageAdapter.clear();
        }
        messageAdapter = null;
        // Recycled bitmaps are nulled so a later pass never touches a recycled bitmap.
        for (List<Avatar> avatars : imageCache) {
            for (Avatar avatar : avatars) {
                if (avatar.image != null) {
                    avatar.image.recycle();
                    avatar.image = null;
                }
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Both caches are cleared before the disk cache of the loader is closed.
        bitmapCache.clear();
        imageLoader.clearCache();
        imageLoader.closeCache();
        System.gc();
    }

    /**
     * Re-applies the global connection state each time the window gains or loses focus, which also
     * catches changes missed while another screen was on top; a connected state runs resendPending
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        switch (BirdieViewApplication.xmppStatus) {
            case IS_CONNECTING:
                onConnecting();
                break;
            case CONNECTED_AND_AUTHENTICATED:
                onConnected();
                break;
            case DISCONNECTED:
                onDisconnected();
                break;
            default:
                break;
        }
    }

    /**
     * Portrait re-enables the toggle subject to the usual checks; landscape hides the keyboard and
     * disables it; both uncheck it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStickerToggleEnabled(true);
            stickerToggle.setChecked(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideKeyboard();
            setStickerToggleEnabled(false);
            stickerToggle.setChecked(false);
        }
        // A showing popup is dismissed and shown again so it takes the size for the new
        // orientation.
        if (popupWindow != null && popupWindow.isShowing()) {
            showPopup(true);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Overridden with an empty body and no call to super, so no state of this activity or its
     * views is put into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved.
    }

    /**
     * Android Menu Setup:
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_room_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.more_options);
        // More options is available only while connected and with none of blocked, deleted or
        // missing phone number.
        menuItem.setEnabled(!blocked && !friendDeleted && !noPhoneNumber && connected);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles item selection:
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.more_options:
                // The dialog is shown and the item is still passed to the superclass, whose result
                // is returned.
                showMenuDialog();
                return super.onOptionsItemSelected(menuItem);
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed while the sticker panel is open only closes the panel: false is returned
        // and the superclass never sees the key, so Back does not leave the room then.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            showStickerPanel(false);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Same as onDisconnected except for the subtitle text.
     */
    final void onConnecting() {
        connected = false;
        getSupportActionBar().setSubtitle(R.string.connecting);
        showPopup(false);
        inputText.setEnabled(false);
        setStickerToggleEnabled(false);

        updateSendButton(inputText.getText().toString());
        supportInvalidateOptionsMenu();
    }

    /**
     * The send runs on a new thread with the type, displayed content, summary text and data to
     * send.
     */
    private void postMessage(String type, String content, String timestampContent, String sendData) {
        new Thread(new SendMessageRunnable(this, type, content, timestampContent, sendData)).start();
    }

    /**
     * Builds the local outgoing message (senderType 1, content "Sending", status 0), inserts it to
     * get its row id, updates the friend's chat summary, tells listeners via broadcast and shows
     * it at the bottom; non-null data is then sent through uploadImage.
     */
    private Message createSentMessage(String type, String content, String summary, String sendData) {
        Message message = new Message();
        message.type = type;
        message.senderName = content;
        message.timestamp = DateTimeUtils.currentIsoTimestamp();
        message.senderType = 1;
        message.content = "Sending";
        message.status = 0;
        message.senderId = friendAccountId;
        message.id = LocalDatabase.insertChatMessage(this, message.type, message.senderId,
                message.senderName, message.timestamp,
                message.senderType, message.content,
                message.status);

        LocalDatabase.upsertChatSummary(this, message.senderId, summary, message.timestamp);
        sendBroadcast(new Intent("garvelix.drabevio.CHAT_SEND_MESSAGE"));

        addMessageToList(message, true);

        if (sendData != null) {
            uploadImage(message.type, message.id, sendData, false, message.timestamp);
        }

        return message;
    }

    /**
     * Uses the same fixed file that handleImageResult reads back for REQUEST_FROM_CAMERA, so a new
     * capture overwrites the previous one.
     */
    final void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        File f = new File(Environment.getExternalStorageDirectory(), "temp_photo_captured.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        this.startActivityForResult(intent, REQUEST_FROM_CAMERA);
    }

    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setType("image/*");
        this.startActivityForResult(intent, REQUEST_FROM_GALLERY);
    }

    /**
     * Without Play services the picker is not opened; checkPlayServices shows its dialog instead.
     */
    final void shareLocation() {
        Intent intent = new Intent(this, ShareLocation.class);
        intent.putExtra("status", ShareLocation.SHARE_LOCATION_STATUS.SHARE_USER_LOC_IN_CHAT_ROOM);
        intent.putExtra("nickname", nickname);
        intent.putExtra("frdAccountId", friendAccountId);
        if (playServicesAvailable) {
            startActivityForResult(intent, REQUEST_SHARE_USER_LOCATION);
        } else {
            checkPlayServices();
        }
    }

    final void playReceiveSound() {
        MessageHelper.notifyUser(this);
        soundPool.play(receiveSoundId, 1.0f, 1.0f, 0, 0, 1);
    }

    /**
     * Three cases: while history loads, the message is queued; if the adapter was released, a new
     * one is built, a history load restarted and the method called again, which now queues the
     * message; otherwise a date separator is added when needed, then the message.
     */
    void addMessageToList(Message message, boolean forceBottom) {
        if (historyLoadTask != null) {
            pendingMessages.add(message);
        } else if (messageAdapter == null) {
            int[] fontSizes = getResources().getIntArray(R.array.fontSizes);

            float fontSize = fontSizes[AppPreferences.getFontSize(this)];
            messageAdapter = new MessageAdapter(this, new ArrayList<Message>(), fontSize);

            historyLoadTask = new ChatRoomMessageLoadTask(this);
            historyLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{Integer.valueOf(friendAccountId)});

            addMessageToList(message, forceBottom);
        } else {
            ensureMessageSeparator(message);

            messageAdapter.add(message);
            // ALWAYS_SCROLL jumps to the new item; DISABLED leaves the scroll position where it
            // is.
            messageList.setTranscriptMode(forceBottom ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_DISABLED);
        }
    }

    /**
     * A separator is an otherwise empty Message holding only the new message's timestamp; since it
     * carries that timestamp, the next message on the same day compares against it and gets no
     * second separator.
     */
    private void ensureMessageSeparator(Message message) {
        // Insert a date separator when the day changes:
        if (messageAdapter.isEmpty()
                || !DateTimeUtils.isSameDayIso(messageAdapter.getMessage(messageAdapter.getCount() - 1).timestamp, message.timestamp)) {
            Message separator = new Message();
            separator.timestamp = message.timestamp;
            messageAdapter.add(separator);
        }
    }

    /**
     * Only runs with a stored account id above 0; otherwise no upload is started and the message
     * stays in "Sending".
     */
    private void sendMessageTask(String data, Message message) {
        int accountId = AppPreferences.getAccountId(this);

        if (accountId > 0) {
            String myPhoneNum = AppPreferences.getPhoneNum(this);
            // The uploader reports back through onImageUploaded or showUploadFailure, which both
            // remove it from sendTasks.
            ChatImageUploader send = new ChatImageUploader(this, myPhoneNum, friendPhoneNum, data, message, false);
            sendTasks.add(send);
            send.execute();
        }
    }

    /**
     * The parameter shadows the field of the same name. Handles three cases: own images still
     * "Sending", friend images not yet downloaded (empty senderName), and friend locations with no
     * address part.
     */
    private void resendPending(ArrayList<Message> pendingMessages) {
        for (Message m : pendingMessages) {
            if (m.getMessageType() == Message.MESSAGE_TYPE.USER_IMG && m.content.equals("Sending") && m.senderName != null) {
                // A recordId of 0 means the upload never finished, so MessageLookupTask looks the
                // stored file up again before uploading; otherwise only the "recordId|location"
                // send is repeated.
                if (m.recordId == 0) {
                    new Thread(new MessageLookupTask(this, m)).start();
                } else {
                    String resendData = m.recordId + "|" + m.location;
                    uploadImage(m.type, m.id, resendData, false, m.timestamp);
                }
            } else if (m.getMessageType() == Message.MESSAGE_TYPE.FRD_IMG && m.senderName.isEmpty()) {
                // Without both a record id and a location the image cannot be fetched, so the row
                // is deleted.
                if (m.recordId != 0 && m.location != null) {
                    String phone = AppPreferences.getPhoneNum(this);
                    ChatImageDownloader downloader = new ChatImageDownloader(this, m.id, friendAccountId, phone, m.recordId, m.location, false);
                    downloader.start();
                } else {
                    // delete this message we have no info on its image
                    LocalDatabase.deleteChatMessage(this, m.id);
                }
                messagesToRefresh.remove(m);
            } else if (m.getMessageType() == Message.MESSAGE_TYPE.FRD_LOC && m.senderName.split("\\|").length == 1) {
                String addr = m.senderName.split("\\|")[0];
                String[] components = addr.split(",");
                double lat = Double.parseDouble(components[0]);
                double lon = Double.parseDouble(components[1]);

                new ReverseGeocodeTask(this, friendAccountId, m.id, lat, lon).execute();
            }
        }
    }

    /**
     * The requested value is ANDed with all conditions, so asking for true can still leave the
     * toggle disabled.
     */
    private void setStickerToggleEnabled(boolean enable) {
        Configuration configuration = getResources().getConfiguration();
        int orientation = configuration.orientation;
        enable = enable && connected && orientation == Configuration.ORIENTATION_PORTRAIT && !blocked && !friendDeleted && !noPhoneNumber;
        stickerToggle.setEnabled(enable);
    }

    /**
     * The intent is handed to IncomingMessageRunnable on a new thread.
     */
    void handleIncomingMessage(Intent intent) {
        new Thread(new IncomingMessageRunnable(this, intent)).start();
    }

    /**
     * Does nothing when the popup is missing or the status bar height is unknown (0); an
     * orientation other than portrait or landscape gives a size of 0.
     */
    private void showPopup(boolean dismissFirst) {
        if (popupWindow != null && statusBarHeight != 0) {
            Resources resources = getResources();
            int size;
            switch (resources.getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    size = resources.getDimensionPixelSize(R.dimen.popup_size_portrait);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    size = resources.getDimensionPixelSize(R.dimen.popup_size_landscape);
                    break;
                default:
                    size = 0;
                    break;
            }
            if (dismissFirst) {
                popupWindow.dismiss();
            }
            popupWindow.setWidth(size);
            popupWindow.setHeight(size);
            // Anchored at the top-start corner, offset down by the status bar height.
            popupWindow.showAtLocation(messageList, Gravity.TOP | Gravity.START, 0, statusBarHeight);
            getSupportActionBar().setIcon((Drawable) null);
        }
    }

    /**
     * Only updates for this friend's broadcasts; the adapter replaces the text of the row with
     * that chat id.
     */
    void updateMessageContent(Intent intent) {
        if (intent.getIntExtra("frdAccountId", -1) == friendAccountId) {
            int chatId = intent.getIntExtra("chatId", -1);
            String newContent = intent.getStringExtra("chatNewContent");
            messageAdapter.updateText(chatId, newContent);
        }
    }

    /**
     * Unlike updateFriendMessageStatus, this does not compare the friend id, and a missing chat id
     * defaults to 0.
     */
    void updateMessageStatus(Intent intent) {
        int chatId = intent.getIntExtra("chatId", 0);
        String status = intent.getStringExtra("chatStatus");
        messageAdapter.updateStatus(chatId, status);
    }

    /**
     * Only a difference above 100 pixels resets the sticker panel to full width and
     * stickerPanelHeight.
     */
    void adjustLayout(int unwantedHeight) {
        if (unwantedHeight > 100) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, stickerPanelHeight);
            stickerPanel.setLayoutParams(lp);
        }
    }

    void updateFriendMessageStatus(Intent intent) {
        if (intent.getIntExtra("frdAccountId", -1) == friendAccountId) {
            int chatId = intent.getIntExtra("chatId", 0);
            String status = intent.getStringExtra("chatStatus");
            messageAdapter.updateStatus(chatId, status);
        }
    }

    /**
     * The adapter marks every message up to this chat id as "Read".
     */
    private void markRead(int chatId) {
        messageAdapter.updateStatusUpTo(chatId, "Read");
    }

    void onMessageSeen(Intent intent) {
        if (intent.getIntExtra("frdAccountId", -1) == friendAccountId) {
            markRead(intent.getIntExtra("chatId", -1));
        }
    }

    /**
     * Looks the message up in the adapter by chat id; one not loaded in the list is skipped.
     */
    final void queueMessageRefresh(Intent intent) {
        if (intent.getIntExtra("frdAccountId", -1) == friendAccountId) {
            int chatId = intent.getIntExtra("chatId", -1);
            Message message = messageAdapter.getMessageById(chatId);
            if (message != null) {
                messagesToRefresh.add(message);
            }
        }
    }

    /**
     * Stores the block, hides the bottom bar and disables all input; updateSendButton and the menu
     * pick up blocked.
     */
    final void onBlocked() {
        LocalDatabase.setFriendBlocked(this, friendAccountId, true);

        blocked = true;
        bottomBar.setVisibility(View.GONE);
        inputText.setEnabled(false);
        setStickerToggleEnabled(false);
        updateSendButton(inputText.getText().toString());
        inputText.setHint(R.string.unblock_hint);

        supportInvalidateOptionsMenu();
    }

    /**
     * Open panel: close it and show the keyboard. Keyboard open: hide it and set
     * hideKeyboardRequested, without opening the panel in this call. Otherwise open the panel.
     */
    final void toggleStickerInput() {
        inputText.requestFocus();
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            showStickerPanel(false);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        } else if (keyboardOpen) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(messageList.getWindowToken(), 0);
            hideKeyboardRequested = true;
        } else {
            showStickerPanel(true);
        }
    }

    final void loadOlderMessages() {
        // Only when the first list row is visible and more history may exist; disabling transcript
        // mode stops the list jumping to the bottom as older rows arrive.
        if (messageList.getFirstVisiblePosition() == 0 && canLoadOlder) {
            messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // Needs no load running, more than one row in the adapter and a known first message
            // id; the current row count is passed to the task.
            if (olderLoadTask == null && messageAdapter.getCount() > 1 && messageAdapter.getFirstMessageId() != 0) {
                olderLoadTask = new ChatRoomOlderMessagesTask(this);
                olderLoadTask.execute(new Integer[]{messageAdapter.getCount()});
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * non-cancelable Play services dialog with request code 9000; any other error shows a
     * non-cancelable dialog with an exit button.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog d = GooglePlayServicesUtil.getErrorDialog(resultCode,
                        this, 9000);
                d.setCancelable(false);
                d.show();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.unsupported_map_device)
                        .setPositiveButton(R.string.exit_app,
                                new UnsupportedDeviceDialogListener(this))
                        .setCancelable(false)
                        .show();
            }
            return false;
        } else {
            Log.d("checkPlayServices",
                    "Google Play services is available");
            return true;
        }
    }

    final void openAddressFromIntent() {
        // A location passed in the launching intent is sent as soon as the room opens.
        if (getIntent().getStringExtra("address") != null) {
            sendLocation(
                    getIntent().getStringExtra("address"),
                    getIntent().getDoubleExtra("latitude", 0.0),
                    getIntent().getDoubleExtra("longitude", 0.0)
            );
        }
    }

    private void updateBottomBar() {

        // The bar shows when the friend is not stored as added with this phone, or any of the
        // three flags holds.
        if (!LocalDatabase.isAddedFriendWithPhone(this, friendAccountId, friendPhoneNum) || blocked
                || friendDeleted || noPhoneNumber) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // With a flag set, only the status text (chosen in setupUi) is shown; otherwise the two
        // action buttons are.
        if (blocked || friendDeleted || noPhoneNumber) {
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }
    }

    private void resetActionBar() {
        if (popupWindow != null) {
            // Dismisses the status popup shown by showPopup and puts back the icon it removed.
            popupWindow.dismiss();
        }
        getSupportActionBar().setIcon(R.drawable.navigation_back);
    }

    private void showMenuDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.options)
                .setItems(getResources().getStringArray(R.array.dialog_choices), new ActionDialogListener(this))
                .show();
    }

    private void hideKeyboard() {
        inputText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(messageList.getWindowToken(), 0);

        // Closing the keyboard also closes the sticker panel, and focus moves to the list.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            showStickerPanel(false);
        }

        messageList.requestFocus();
    }

    /**
     * Example: lat 1.5, lon 2.25, address A gives content "1.5,2.25|A" and send data "1.5,2.25".
     */
    private void sendLocation(String address, double lat, double lon) {
        String location = lat + "," + lon;
        postMessage("Location", location + "|" + address, getString(R.string.chat_summary_location), location);
    }

    void showStickerPanel(boolean show) {
        stickerPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        // Keeps the toggle's checked state in step with the panel.
        stickerToggle.setChecked(show);
    }

    public void scrollToPosition(int position, int top) {
        // The one-row offset skips the list's first row.
        messageList.setSelectionFromTop(position + 1, top);
    }

    public void openImage(int position, Message message) {
        Intent intent = new Intent(this, Gallery.class);
        // Gallery receives the image's file name, held in senderName.
        intent.putExtra("FileName", message.senderName);
        startActivity(intent);
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void showUploadFailure(AlertDialog dialog, Message message, ChatImageUploader task) {
        sendTasks.remove(task);
        dialog.show();
        message.content = "Failed";
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a '|' with "lat,lon" before it; data without the address part makes the split indexing
     * throw.
     */
    public void openLocation(String data) {
        // Data has the form "latitude,longitude|address":
        String address = data.split("\\|")[1];
        double lat = Double.parseDouble(data.split("\\|")[0].split(",")[0]);
        double lon = Double.parseDouble(data.split("\\|")[0].split(",")[1]);
        Intent intent = new Intent(this, ShareLocationWith.class);
        intent.putExtra("address", address);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lon);
        if (playServicesAvailable) {
            // A REQUEST_SHARE_LOCATION_WITH result of RESULT_OK closes this room in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_SHARE_LOCATION_WITH);
        } else {
            checkPlayServices();
        }
    }

    /**
     * Starts SendXmppRunnable on a new thread with the timestamp, data, type, row id and silent
     * flag.
     */
    public void uploadImage(String type, int messageId, String data, boolean silent, String timestamp) {
        new Thread(new SendXmppRunnable(this, timestamp, data, type, messageId, silent)).start();
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public void loadImageInto(String key, ImageView view) {
        bitmapCache.display(key, view);
    }

    public void loadImageWithPlaceholder(String key, ImageView view, boolean flag) {
        // Goes through imageLoader, which shows the empty_photo image while loading.
        imageLoader.loadImage(this, getBaseContext(), key, view, flag);
    }

    /**
     * Same "lat,lon|address" rule as openLocation; the map also gets title, sender and time.
     */
    public void openLocationMap(String data, String senderNickname, String time, String title) {
        String address = data.split("\\|")[1];
        double lat = Double.parseDouble(data.split("\\|")[0].split(",")[0]);
        double lon = Double.parseDouble(data.split("\\|")[0].split(",")[1]);
        Intent intent = new Intent(this, HistoryLocationMap.class);
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lon);
        intent.putExtra("nickname", senderNickname);
        intent.putExtra("time", time);
        if (playServicesAvailable) {
            startActivity(intent);
        } else {
            checkPlayServices();
        }
    }

    @Override
    public void onImageConverted(String fileName, Message message, String data, ImageToBase64Task task) {
        imageTasks.remove(task);
        message.senderName = fileName;
        messageAdapter.notifyDataSetChanged();
        sendMessageTask(data, message);
    }

    @Override
    public void onFriendsAdded(List<Integer> accountIds) {
        updateBottomBar();
        new AlertDialog.Builder(this).setTitle(R.string.ALT_TITLE_ADD_FRD_TO_CONTACT).setMessage(R.string.ALT_CONTENT_ADD_FRD_TO_CONTACT)
                .setPositiveButton(R.string.exit_app, new ConfirmDialogListener(this))
                .setNegativeButton(R.string.BTN_CANCEL, null).show();
    }

    public void resendText(Message message) {
        // Quotes are escaped as in sendTypedMessage and the escaped text is sent as data.
        resendMessage(message, message.senderName.replace("\"", "\\\""));
    }

    @Override
    public void onImageUploaded(Message message, int recordId, String location, ChatImageUploader task) {
        sendTasks.remove(task);
        message.recordId = recordId;
        message.location = location;
        String data = recordId + "|" + location;
        uploadImage(message.type, message.id, data, false, message.timestamp);
    }

    @Override
    public void onImageFailed(Message message, ImageToBase64Task task) {
        imageTasks.remove(task);
        // The placeholder from handleImageResult is removed from the list and the database.
        removeMessage(message, false);
    }

    /**
     * The file is deleted only for images with deleteFile true; when the list becomes empty, the
     * friend's chat summary is removed too and the badge recomputed.
     */
    public void removeMessage(Message message, boolean deleteFile) {
        int id = message.id;
        if (message.type.equals("Image") && deleteFile) {
            String fileName = message.senderName;
            new File(getFilesDir(), fileName).delete();
        }
        messageAdapter.removeMessage(message);
        LocalDatabase.deleteChatMessage(this, id);
        if (messageAdapter.getCount() == 0) {
            LocalDatabase.deleteChatSummary(this, friendAccountId);
            sendBroadcast(new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER")
                    .putExtra("badge", LocalDatabase.getTotalUnreadCount(this)));
        }
    }

    /**
     * The stored Base64 file of an own image that never got an upload record was found again:
     * upload it now.
     */
    void onImageLookedUp(String path, Message message) {
        // Reads the file named by the message's senderName and uploads it as onImageConverted
        // does.
        sendMessageTask(ImageFileEncoder.toBase64(this, message.senderName), message);
    }

    @Override
    public void showBlockStatusDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onBlockStatusUpdated(List<Integer> ids) {
        // Acts only when this room's friend is among the updated ids.
        if (ids.contains(friendAccountId)) {
            onBlocked();
        }
    }

    public void syncImage(int chatId) {
        new Thread(new SendReplyRunnable(this, chatId)).start();
    }

    /**
     * The sticker string is both the displayed content and the data sent.
     */
    public void sendSticker(String sticker) {
        postMessage("Sticker", sticker, getString(R.string.chat_summary_sticker), sticker);
    }

    public void resendSticker(Message message) {
        resendMessage(message, message.senderName);
    }

    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    public void resendLocation(Message message) {
        // Sends only the "lat,lon" part before '|'.
        resendMessage(message, message.senderName.split("\\|")[0]);
    }

    /**
     * resendMessage gets null data so it starts no send; the upload record stored for the old
     * message is copied to the new row, and the loop leaves the values of the last record.
     */
    public void resendImage(Message message) {
        String data = null;
        Message resend = resendMessage(message, (String) null);
        List<ChatMessage> records = LocalDatabase.getChatImages(this, message.id);
        String location = "";
        int recordId = 0;
        for (int i = 0; i < records.size(); i++) {
            recordId = records.get(i).recordId;
            location = records.get(i).location;
            data = recordId + "|" + location;
        }
        LocalDatabase.updateChatImage(this, resend.id, recordId, location);
        // No record means the image was never uploaded: the stored file is encoded and uploaded
        // again if it still exists, and otherwise nothing is sent and the copy stays "Sending".
        if (recordId == 0) {
            // Not uploaded yet: upload the stored file again
            String fileName = message.senderName;
            if (new File(getFilesDir(), fileName).exists()) {
                sendMessageTask(ImageFileEncoder.toBase64(this, fileName), resend);
            }
        } else {
            uploadImage(resend.type, resend.id, data, false, resend.timestamp);
        }
    }

    @Override
    public void scrollToBottom() {
        // A position past the end is clamped by the list to its last row.
        messageList.setSelection(Integer.MAX_VALUE);
    }

    @Override
    public void refreshChat() {
        // Disables auto-scroll before the refresh runs on the UI thread, so the position is kept.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        runOnUiThread(new AdapterRefreshRunnable(this));
    }

    @Override
    public void finish() {
        if (playServicesAvailable) {
            finishing = true;
            Intent intent = new Intent(this, BirdieViewApp.class);
            intent.putExtra("tabIndex", 3);
            NavUtils.navigateUpTo(this, intent);
        } else {
            checkPlayServices();
        }
    }

    /**
     * Reads the top of the child at index 1 (0 when absent) and hides the progress bar as a side
     * effect.
     */
    public int getFirstChildTop() {
        View child = messageList.getChildAt(1);
        int firstTop = child == null ? 0 : child.getTop();
        progressBar.setVisibility(View.GONE);
        return firstTop;
    }

    public String getActionBarTitle() {
        // Fails if the action bar title is null.
        return getSupportActionBar().getTitle().toString();
    }

    public void clearOlderLoadTask() {
        olderLoadTask = null;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Set after the launch call so any screen started from here is marked; the override below
        // does the same.
        launchingActivity = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        launchingActivity = true;
    }
}
