/*
 * Home screen that lists every saved note in a two-column staggered grid and shows how many there
 * are. On creation it registers a receiver for the note-changed broadcast, finds the views, builds
 * the adapter and loads the notes from LitePal. After 500 ms it either shows the privacy popup (on
 * first open) or checks for updates. Each broadcast reloads the whole list through updateNotes, so
 * other screens only need to send the action to refresh this one. The receiver is registered in
 * onCreate and removed in onDestroy.
 */
package breeze.app.camellia;

import static breeze.app.camellia.data.BroadcastAction.ACTION_NOTE_CHANGED;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import breeze.app.camellia.activity.EditNoteActivity;
import breeze.app.camellia.activity.SearchActivity;
import breeze.app.camellia.activity.SettingsActivity;
import breeze.app.camellia.adapter.NotesAdapter;
import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.AppConfiguration;
import breeze.app.camellia.utils.popupwindow.StartAppPopupManager;
import breeze.app.camellia.utils.popupwindow.UpdateWindowManager;
import breeze.lib.carnation.utils.update.AppUpdateChecker;
import breeze.lib.carnation.utils.update.OnCheckUpdateCallback;
import breeze.lib.carnation.utils.update.UpdateInfoBean;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private FloatingActionButton floatingActionButton;
    private RecyclerView mainRecyclerView;
    private TextView textView2;
    private NotesAdapter notesAdapter;
    /**
     * MessageFormat pattern where {0} becomes the note count, so with 3 notes the label reads 共 3
     * 篇笔记.
     */
    private final String total_note_text = "共 {0} 篇笔记";
    private MainActivityReceiver receiver;
    private List<TextNote> textNotes = new ArrayList<>();
    private App app;
    private TextView textView;
    private ImageView imageView;

    /**
     * Uses the looper of the thread that constructs the activity. The message content is ignored:
     * any message runs the first-open check.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // settings is assigned in BaseActivity.onCreate, before the delayed message is sent,
            // so it is set when this runs.
            if (settings.isFirstOpen()) {
                showPrivacy();
            } else {
                //第一次打開就不檢查更新
                checkUpdate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (App) getApplication();
        bindReceiver();
        // Order matters: initData uses the FAB and recycler found here, and updateNotes needs both
        // textView2 from initView and notesAdapter from initData.
        initView();
        initData();
        updateNotes();
        // The 500 ms delay runs the privacy popup or update check after onCreate has returned and
        // the layout is set.
        handler.sendEmptyMessageDelayed(0, 500);
        matomoStartApp();
    }

    private void matomoStartApp() {
        Tracker tracker = app.getTracker();
        TrackHelper.track().screen(this).with(tracker);
    }

    /**
     * First-open path: the storage permission request starts right after the popup is shown and
     * does not wait for the popup to close.
     */
    private void showPrivacy() {
        new StartAppPopupManager(this)
                .show();
        requestPermission();
    }

    private void checkUpdate() {
        AppUpdateChecker.checkUpdate(this, AppConfiguration.UPDATE_URL.getValue(), new OnCheckUpdateCallback() {
            @Override
            public void update(UpdateInfoBean info) {
                // A found update is ignored when the user has turned update prompts off in
                // settings. none() is empty, so a check that finds nothing shows nothing here.
                if (!settings.isUpdateClosed()) {
                    new UpdateWindowManager(MainActivity.this)
                            .showUpdate(info);
                }
            }

            @Override
            public void none() {

            }
        });
    }

    private void requestPermission() {
        // Runtime permissions exist only from API 23 (M). On older versions the manifest grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //未获取到权限
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
            }
        }
    }

    private void bindReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_NOTE_CHANGED);
        receiver = new MainActivityReceiver();
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in bindReceiver.
        unregisterReceiver(receiver);
    }

    private void initData() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditNoteActivity.startActivity(MainActivity.this, EditNoteActivity.MODE_ADD, 0);
            }
        });

        notesAdapter = new NotesAdapter(this, textNotes);
        mainRecyclerView.setAdapter(notesAdapter);
        mainRecyclerView.setHasFixedSize(true);
        // Two columns scrolling vertically, with item heights allowed to differ.
        mainRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Tapping a card opens the editor in alter mode with that note's database id. The FAB
        // above opens add mode with id 0.
        notesAdapter.setOnItemClickListener((position, note) ->
                EditNoteActivity.startActivity(MainActivity.this, EditNoteActivity.MODE_ALTER, note.getId()));


    }

    private void initView() {
        floatingActionButton = findViewById(R.id.floatingActionButton);
        mainRecyclerView = findViewById(R.id.main_recyclerView);
        textView2 = findViewById(R.id.textView2);
        textView = findViewById(R.id.textView);
        imageView = findViewById(R.id.imageView);

    }

    /**
     * Reloads every note from the database on each call, then updates the count label and hands
     * the new list to the adapter.
     */
    public void updateNotes() {
        textNotes.clear();
        // The field now refers to the list returned by findAll, not the list given to the
        // adapter's constructor.
        textNotes = LitePal.findAll(TextNote.class);
        textView2.setText(MessageFormat.format(total_note_text, textNotes.size()));
        notesAdapter.replaceAll(textNotes);
    }

    class MainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action even though the filter already limits the receiver to it.
            if (ACTION_NOTE_CHANGED.equals(intent.getAction())) {
                updateNotes();
            }
        }
    }

    /**
     * Public and taking a View so it can act as a click handler.
     */
    public void goSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }


    public void goSearch(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }
}
