/*
 * Renders a note as a Bitmap. A subclass names a layout in findView, and the constructor inflates
 * it once and finds its title and content views. create fills them from a TextNote and converts
 * the view through AppUtils.createViewBitmap.
 */
package breeze.app.camellia.utils.styles;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.AppUtils;

/***
 * 根据不同样式生产不同Bitmap
 */
public abstract class CreateImage {
    protected Context context;
    protected View baseView;
    protected TextView tvTitle, tvContent;

    protected CreateImage(Context context) {
        this.context = context;
        // findView is called before the subclass constructor body runs, so it must return a
        // constant layout id.
        baseView = createView();
        // 获取 View
        tvTitle = baseView.findViewById(R.id.title);
        tvContent = baseView.findViewById(R.id.content);
    }

    // 填充内容
    protected void setTitleAndContent(TextNote textNote) {
        tvTitle.setText(textNote.getTitle());
        tvContent.setText(textNote.getContent());
    }

    // 生产Bitmap
    public abstract Bitmap create(TextNote textNote);

    // 生产Bitmap
    protected Bitmap createBitmap() {
        return AppUtils.createViewBitmap(context, baseView);
    }

    protected abstract int findView();

    protected View createView() {
        return LayoutInflater.from(context).inflate(findView(), null);
    }
}
