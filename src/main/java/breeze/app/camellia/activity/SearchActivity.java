/*
 * Searches notes by title and shows matches in a two-column staggered grid. Enter on the search
 * field or the image button passes the text to search, which rejects empty input and otherwise
 * stores it in title and calls updateNotes to query LitePal and refill the adapter. A receiver for
 * ACTION_NOTE_CHANGED reruns the last query, and tapping a result opens EditNoteActivity in
 * MODE_ALTER for that note's id.
 */
package breeze.app.camellia.activity;

import static breeze.app.camellia.data.BroadcastAction.ACTION_NOTE_CHANGED;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;
import breeze.app.camellia.adapter.NotesAdapter;
import breeze.app.camellia.bean.TextNote;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SearchActivity extends BaseActivity {
    /**
     * The list handed to NotesAdapter at construction; after the first query this field points to
     * the query result instead, while the adapter keeps and refills the first list.
     */
    private List<TextNote> textNotes=new ArrayList<>();
    private NotesAdapter notesAdapter;
    private EditText editText;
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;
    private SearchActivityReceiver receiver;
    /**
     * Last submitted search text; it starts empty, so a change broadcast before any search runs
     * the pattern %% and lists every note whose title is not null.
     */
    private String title="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setAppToolbar();
        receiver=new SearchActivityReceiver();
        // Built once here and shown again for every empty result.
        alertDialog=new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("未发现搜索结果!")
                .setPositiveButton("确定",null)
                .create();
        editText=findViewById(R.id.search_edit);
        // Returning true for Enter consumes the key so the field does not also process it.
        editText.setOnKeyListener((v,keyCode,event)->{
            if(keyCode==KeyEvent.KEYCODE_ENTER){
                search(editText.getText().toString());
                return true;
            }
            return false;
        });

        ImageButton imageButton=findViewById(R.id.imageButton);
        recyclerView=findViewById(R.id.recyclerview);
        notesAdapter=new NotesAdapter(this,textNotes);
        recyclerView.setAdapter(notesAdapter);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        notesAdapter.setOnItemClickListener((pos,textNote)->{
            EditNoteActivity.startActivity(this,EditNoteActivity.MODE_ALTER,textNote.getId());
        });
        imageButton.setOnClickListener(v->{
            search(editText.getText().toString());
        });
        // Paired with unregisterReceiver in onDestroy.
        bindReceiver(receiver,ACTION_NOTE_CHANGED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void search(String title){
        // Only exactly empty text is rejected; a single space goes on and becomes the pattern % %.
        if (title.isEmpty()){
            toast("请输入标题");
        }else {
            this.title=title;
            updateNotes(title);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void updateNotes(String title){
        // Wraps the text for a LIKE substring match, e.g. tea gives %tea% and matches a title such
        // as green tea notes; the value is bound through ?, yet % or _ typed by the user still act
        // as wildcards.
        String like="%"+title+"%";
        textNotes.clear();
        // Matches come back sorted by ascending id.
        textNotes=LitePal.where("title like ?",like).order("id").find(TextNote.class);
        notesAdapter.replaceAll(textNotes);
        if (textNotes.isEmpty()){
            alertDialog.show();
            // getButton only returns the button once the dialog is shown, so the color must be set
            // after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }

    private class SearchActivityReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns the stored search so results reflect edits made elsewhere.
            if (ACTION_NOTE_CHANGED.equals(intent.getAction())){
                updateNotes(title);
            }

        }
    }
}
