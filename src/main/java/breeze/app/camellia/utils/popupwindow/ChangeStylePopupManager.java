/*
 * Style-switching popup that inflates view_change_style and wires only button8, which dismisses
 * it.
 */
package breeze.app.camellia.utils.popupwindow;

import android.app.Activity;
import android.widget.Button;

import breeze.app.camellia.R;

/***
 * 切换笔记样式弹窗
 */
public class ChangeStylePopupManager extends AppPopupWindowManager {

    public ChangeStylePopupManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // Called from the base constructor, so baseView is already inflated here.
        Button button8 = baseView.findViewById(R.id.button8);
        button8.setOnClickListener(v -> close());
    }

    @Override
    protected int findView() {
        return R.layout.view_change_style;
    }
}
