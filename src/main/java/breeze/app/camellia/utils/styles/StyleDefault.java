/*
 * Default renderer drawn from the wallpaper_style_one layout.
 */
package breeze.app.camellia.utils.styles;

import android.content.Context;
import android.graphics.Bitmap;

import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.AppUtils;

/***
 * 默认样式
 */
public class StyleDefault extends CreateImage {

    public StyleDefault(Context context) {
        super(context);
    }

    @Override
    public Bitmap create(TextNote textNote) {
        // 修改内容
        setTitleAndContent(textNote);
        // Same result as the base createBitmap, which wraps this exact call.
        return AppUtils.createViewBitmap(context, baseView);
    }

    @Override
    protected int findView() {
        return R.layout.wallpaper_style_one;
    }
}
