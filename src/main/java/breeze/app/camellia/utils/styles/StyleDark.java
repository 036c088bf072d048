/*
 * Dark renderer drawn from the wallpaper_style_two layout.
 */
package breeze.app.camellia.utils.styles;

import android.content.Context;
import android.graphics.Bitmap;

import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;

/***
 * 深色
 */
public class StyleDark extends CreateImage {

    public StyleDark(Context context) {
        super(context);
    }

    @Override
    public Bitmap create(TextNote textNote) {
        // 修改内容
        setTitleAndContent(textNote);
        // The same inflated view serves every call, so each note overwrites the previous one's
        // text before drawing.
        return createBitmap();
    }

    @Override
    protected int findView() {
        return R.layout.wallpaper_style_two;
    }
}
