/*
 * Base for full-screen popups: a subclass names a layout in findView and wires its widgets in
 * initView, both called from this constructor once activity is set. show anchors the popup to the
 * activity's decor view and dims the window to 0.7 alpha. Any dismissal runs onClosed, which
 * restores alpha 1.0. The PopupWindow is static, so each new manager replaces it, and close, show
 * and closeWindow act on the most recently constructed one.
 */
package breeze.app.camellia.utils.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import breeze.app.camellia.R;

/***
 * 快捷新建一个PopupWindow管理类
 */
public abstract class AppPopupWindowManager {
    // 弹窗视图
    protected Activity activity;
    protected View baseView;
    protected static PopupWindow popupWindow;

    public AppPopupWindowManager(Activity activity) {
        this.activity = activity;
        // findView and initView run here, before a subclass constructor body, so they may rely
        // only on activity and baseView.
        baseView = createView();
        // The popup fills the full width and height.
        popupWindow = new PopupWindow(baseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Dismissal by close, closeWindow or touch all pass through this listener, so the dim is
        // always undone.
        popupWindow.setOnDismissListener(this::onClosed);
        initView();
    }

    // 初始化View
    protected abstract void initView();

    // 判断视图
    protected abstract int findView();

    protected View createView() {
        return LayoutInflater.from(activity).inflate(findView(), null);
    }

    // 关闭弹窗
    public void close() {
        popupWindow.dismiss();
    }

    // 显示弹窗
    public void show() {
        popupWindow.showAsDropDown(activity.getWindow().getDecorView());
        changeWindowAlpha(0.7f);
    }

    // 弹窗关闭时
    protected void onClosed() {
        changeWindowAlpha(1.0f);
    }

    // 改变背景透明度
    protected void changeWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Safe to call with no popup built or shown; it checks for null and visibility first.
     */
    public static void closeWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
