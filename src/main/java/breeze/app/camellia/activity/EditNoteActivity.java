/*
 * Editor for one note, in add or alter mode chosen by the "mode" extra, which defaults to add.
 * Alter mode loads the note by the "id" extra and fills in the fields; add mode starts a new
 * TextNote stamped with the current time. The toolbar subtitle shows the creation time. Menu items
 * save, delete or open the wallpaper screen. Save and delete broadcast ACTION_NOTE_CHANGED so the
 * list screen reloads.
 */
package breeze.app.camellia.activity;

import static breeze.app.camellia.data.BroadcastAction.ACTION_NOTE_CHANGED;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;
import breeze.lib.carnation.utils.TimeUtils;

import com.google.android.material.appbar.MaterialToolbar;

import org.litepal.LitePal;

public class EditNoteActivity extends BaseActivity {

    /**
     * Creation time: the current time for a new note, or the stored value for an existing one. It
     * is written back only in add mode.
     */
    private long timestamp;
    /**
     * Set only in alter mode; apply reads 0 as a note that has not been saved.
     */
    private long id = 0;
    private int mode;
    public static final int MODE_ADD = 1;
    public static final int MODE_ALTER = 2;
    private TextNote textNote;
    private MaterialToolbar toolbar;
    private EditText edi_title;
    private EditText edi_content;

    /**
     * Callers pass MODE_ADD with id 0 for a new note, or MODE_ALTER with the id of an existing
     * one.
     */
    public static void startActivity(Context context, int mode, long id) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        edi_title = findViewById(R.id.editTextTextPersonName);
        edi_content = findViewById(R.id.editTextTextPersonName2);
        mode = getIntent().getIntExtra("mode", MODE_ADD);
        if (MODE_ADD == mode) {
            textNote = new TextNote();
            timestamp = TimeUtils.currentTime();
        } else if (MODE_ALTER == mode) {
            id = getIntent().getLongExtra("id", 0);
            textNote = LitePal.find(TextNote.class, id);
            edi_title.setText(textNote.getTitle());
            edi_content.setText(textNote.getContent());
            timestamp = textNote.getCreateTime();
        }
        toolbar.setSubtitle(TimeUtils.formatTime(TimeUtils.DEFAULT_SPECIFIC_FORMAT, timestamp));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            //获取标题和内容
            String title = edi_title.getText().toString();
            String content = edi_content.getText().toString();
            // Title and content must both be non-empty. If either is blank, the prompt is shown
            // and nothing is saved.
            if (!title.isEmpty() && !content.isEmpty()) {
                textNote.setTitle(title);
                textNote.setContent(content);
                if (MODE_ADD == mode) {
                    // An existing note keeps its original creation time, because the time is set
                    // only when adding.
                    textNote.setCreateTime(timestamp);
                }
                // saveOrUpdate updates the row that matches the id condition and inserts a new row
                // when none matches, which is the case for a note not yet stored.
                if (textNote.saveOrUpdate("id = ?", String.valueOf(textNote.getId()))) {
                    //保存成功
                    sendNoteChangeBroadcast();
                    toast("保存成功");
                    finish();
                } else {
                    toast("保存失败");
                }
            } else {
                toast("请输入标题或内容");
            }
        } else if (R.id.menu_delete == id) {
            //删除
            if (textNote.delete() > 0) {
                sendNoteChangeBroadcast();
                toast("删除成功");
                finish();
            }
        } else if (id == R.id.menu_apply) {
            apply();
        }
        // Handled items still fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    //发送笔记改变广播
    private void sendNoteChangeBroadcast() {
        // Same action the main screen's receiver listens for.
        Intent intent = new Intent(ACTION_NOTE_CHANGED);
        sendBroadcast(intent);
    }

    /**
     * 应用新的壁纸
     */
    public void apply() {
        // The wallpaper screen loads the note by its database id, so an id of 0 gets a prompt to
        // save first.
        if (id == 0) {
            toast("请先保存笔记");
        } else {
            ApplyWallpapreActivity.startActivity(this, id);
        }
    }

    public void changeStyle(View view) {
    }


}
