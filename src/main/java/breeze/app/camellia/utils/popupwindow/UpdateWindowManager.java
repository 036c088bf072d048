/*
 * Update prompt. The constructor caches the version text, content text and two buttons. showUpdate
 * then fills them from an UpdateInfoBean, binds cancel to close and the download button to an
 * ACTION_VIEW of the download address, and shows the dimmed popup.
 */
package breeze.app.camellia.utils.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import breeze.app.camellia.R;
import breeze.lib.carnation.utils.update.UpdateInfoBean;

import java.text.MessageFormat;

/***
 * 更新弹窗
 */
public class UpdateWindowManager extends AppPopupWindowManager {
    /**
     * {0} is replaced by the version name, so "2.1" becomes "最新版本: 2.1".
     */
    private static final String versionFormat = "最新版本: {0}";
    private TextView textView15;
    private TextView textView16;
    private Button button5, button6;

    public UpdateWindowManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // Views are looked up once here because initView runs only from the constructor;
        // showUpdate may be called later with different beans.
        textView15 = baseView.findViewById(R.id.textView15);
        textView16 = baseView.findViewById(R.id.textView16);
        button5 = baseView.findViewById(R.id.button5);
        button6 = baseView.findViewById(R.id.button6);
    }

    // 显示更新窗口
    public void showUpdate(UpdateInfoBean updateBean) {
        textView15.setText(MessageFormat.format(versionFormat, updateBean.getVersionName()));
        textView16.setText(updateBean.getContent());
        // Listeners are set on every call, so they always capture the bean passed most recently.
        button5.setOnClickListener(v -> close());
        button6.setOnClickListener(v -> {
            // Starting the download leaves the popup open; only button5 closes it.
            Uri uri = Uri.parse(updateBean.getDownload());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });
        // 显示
        popupWindow.update();
        show();
    }

    @Override
    protected int findView() {
        return R.layout.view_update;
    }
}
