/*
 * Holds one note's title, content and creation time as a LitePal model, so saving the object
 * writes its row and reading back yields filled instances.
 */
package breeze.app.camellia.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One note, stored by LitePal in its own table.
 */
public class TextNote extends LitePalSupport {
    // 数据库id，保存时设置
    private long id;
    private String title;
    private String content;
    // 创建时间，毫秒时间戳
    private long createTime;

    /**
     * There is no setter, so id keeps the default 0 until LitePal assigns one; tests open a note
     * by the id of a saved note.
     */
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
