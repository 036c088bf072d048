/*
 * Drives notes through the UI the way a user does: the main screen's add button and cards open
 * EditNoteActivity, its menu items save or delete, and the search screen filters notes. Each test
 * starts from freshProcess, then either types into a new editor or seeds rows with
 * Screens.saveNote before launching. It asserts toasts, the count label, list contents and the
 * LitePal table. The helpers share the main field, which openNewNote or the test itself sets
 * before count reads it.
 */
package breeze.app.camellia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import breeze.app.camellia.activity.EditNoteActivity;
import breeze.app.camellia.activity.SearchActivity;
import breeze.app.camellia.bean.TextNote;
import breeze.lib.carnation.utils.TimeUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Add, edit, delete and search notes, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Must be assigned before count() runs, or that call throws a NullPointerException.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        Screens.freshProcess();
    }

    private EditNoteActivity openNewNote() throws Exception {
        main = Screens.launchApp();
        main.findViewById(R.id.floatingActionButton).performClick();
        // Robolectric only records the intent of a started activity, so Screens.next starts it by
        // hand.
        return Screens.next(main);
    }

    private EditNoteActivity openCard(RecyclerView list, int position) throws Exception {
        // position is a laid-out child index, not an adapter position; it matches only while every
        // card is on screen.
        list.getChildAt(position).findViewById(R.id.baseView).performClick();
        // The list's context is the activity that hosts it, so this works for both the main list
        // and the search results.
        return Screens.next((android.app.Activity) list.getContext());
    }

    private static void type(EditNoteActivity editor, String title, String content) {
        ((EditText) editor.findViewById(R.id.editTextTextPersonName)).setText(title);
        ((EditText) editor.findViewById(R.id.editTextTextPersonName2)).setText(content);
    }

    private static void menu(EditNoteActivity editor, int item) {
        // clickMenuItem calls the activity's menu handler; idling the main looper then runs
        // whatever that handler posted, before anything is asserted.
        shadowOf(editor).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) main.findViewById(R.id.textView2)).getText().toString();
    }

    @Test
    public void addSavesNoteAndRefreshesList() throws Exception {
        EditNoteActivity editor = openNewNote();
        // The saved time must fall between a minute before this and now: with before = 100000, any
        // value from 40000 up to the current time passes.
        long before = System.currentTimeMillis();
        type(editor, "周末", "去爬山");
        menu(editor, R.id.menu_save);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The count updates without a relaunch, so saving refreshes the main screen that is still
        // open underneath.
        assertEquals("共 1 篇笔记", count());
        TextNote saved = LitePal.findAll(TextNote.class).get(0);
        assertEquals("周末", saved.getTitle());
        assertEquals("去爬山", saved.getContent());
        assertTrue(saved.getCreateTime() >= before - 60_000 && saved.getCreateTime() <= System.currentTimeMillis());
    }

    @Test
    public void closedScreensStopReloadingNotes() throws Exception {
        // Both screens are set up while there are 0 notes and destroyed before the save, so after
        // the save their 0 count and empty results show that destroyed screens no longer reload.
        ActivityController<MainActivity> closedMain = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SearchActivity> closedSearch = Robolectric.buildActivity(SearchActivity.class).setup();
        closedMain.destroy();
        closedSearch.destroy();
        EditNoteActivity editor = openNewNote();
        type(editor, "周末", "去爬山");
        menu(editor, R.id.menu_save);

        assertEquals("共 1 篇笔记", count());
        assertEquals("共 0 篇笔记", ((TextView) closedMain.get().findViewById(R.id.textView2)).getText().toString());
        assertEquals(0, ((RecyclerView) closedSearch.get().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void emptyTitleOrContentSavesNothing() throws Exception {
        EditNoteActivity editor = openNewNote();
        type(editor, "", "内容");
        menu(editor, R.id.menu_save);
        assertEquals("请输入标题或内容", ShadowToast.getTextOfLatestToast());
        type(editor, "标题", "");
        menu(editor, R.id.menu_save);
        assertEquals(2, ShadowToast.shownToastCount());

        assertFalse(editor.isFinishing());
        assertTrue(LitePal.findAll(TextNote.class).isEmpty());
        assertEquals("共 0 篇笔记", count());
    }

    @Test
    public void editUpdatesTheSameNoteAndKeepsItsTime() throws Exception {
        // A fixed creation time in milliseconds; the subtitle must show it formatted, and saving
        // must keep it instead of taking the current time.
        Screens.saveNote("旧标题", "旧内容", 1_600_000_000_000L);
        main = Screens.launchApp();
        EditNoteActivity editor = openCard(main.findViewById(R.id.main_recyclerView), 0);

        assertEquals("旧标题", ((EditText) editor.findViewById(R.id.editTextTextPersonName)).getText().toString());
        assertEquals("旧内容", ((EditText) editor.findViewById(R.id.editTextTextPersonName2)).getText().toString());
        assertEquals(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", 1_600_000_000_000L),
                editor.getSupportActionBar().getSubtitle().toString());
        type(editor, "新标题", "新内容");
        menu(editor, R.id.menu_save);

        List<TextNote> notes = LitePal.findAll(TextNote.class);
        // One row means the save updated the opened note instead of inserting a copy.
        assertEquals(1, notes.size());
        assertEquals("新标题", notes.get(0).getTitle());
        assertEquals(1_600_000_000_000L, notes.get(0).getCreateTime());
        RecyclerView list = main.findViewById(R.id.main_recyclerView);
        // The main list underneath shows the new title without a relaunch.
        assertEquals("新标题", ((TextView) list.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void deleteRemovesNoteAndRefreshesList() throws Exception {
        Screens.saveNote("待删除", "内容", 1000L);
        Screens.saveNote("保留", "内容", 2000L);
        main = Screens.launchApp();
        // Card 0 is the note saved first, the one titled 待删除, because the list keeps the saving
        // order.
        EditNoteActivity editor = openCard(main.findViewById(R.id.main_recyclerView), 0);
        menu(editor, R.id.menu_delete);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals("共 1 篇笔记", count());
        assertEquals("保留", LitePal.findAll(TextNote.class).get(0).getTitle());
    }

    @Test
    public void searchListsTitlesThatContainTheText() throws Exception {
        Screens.saveNote("会议纪要", "周一", 1000L);
        // This note has the search text only in its content, so two results show that search
        // matches titles only.
        Screens.saveNote("购物清单", "会议室用品", 2000L);
        Screens.saveNote("项目会议", "周三", 3000L);
        main = Screens.launchApp();
        main.findViewById(R.id.textView).performClick();
        SearchActivity search = Screens.next(main);
        EditText input = search.findViewById(R.id.search_edit);
        RecyclerView results = search.findViewById(R.id.recyclerview);

        input.setText("会议");
        // Pressing Enter in the input runs the search; idling then finishes the pending
        // main-thread work before the count is read.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("会议纪要", ((TextView) results.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
        // The results keep the saving order: the note saved at 1000 comes before the one saved at
        // 3000.
        assertEquals("项目会议", ((TextView) results.getChildAt(1).findViewById(R.id.textView4)).getText().toString());

        // A result opens the editor; a delete there runs the search again.
        EditNoteActivity editor = openCard(results, 0);
        // Deleting the first result leaves one match, and because one still matches, no no-result
        // dialog appears.
        menu(editor, R.id.menu_delete);
        assertEquals(1, results.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchWithoutResultOrInput() throws Exception {
        Screens.saveNote("会议纪要", "周一", 1000L);
        main = Screens.launchApp();
        main.findViewById(R.id.textView).performClick();
        SearchActivity search = Screens.next(main);
        EditText input = search.findViewById(R.id.search_edit);

        // An empty query only shows a toast and opens no dialog.
        search.findViewById(R.id.imageButton).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A query that matches nothing opens a dialog instead of a toast.
        input.setText("旅行");
        search.findViewById(R.id.imageButton).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未发现搜索结果!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
