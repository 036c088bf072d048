/*
 * Notice shown on first open. Tapping textView3 records in settings that the app has been opened
 * and closes the popup. textView2 and textView open the agreement and privacy addresses from
 * AppConfiguration in an external app.
 */
package breeze.app.camellia.utils.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import breeze.app.camellia.R;
import breeze.app.camellia.utils.AppConfiguration;
import breeze.app.camellia.utils.settings.AppSettingsUtils;

/***
 * 初次打开显示声明弹窗
 */
public class StartAppPopupManager extends AppPopupWindowManager {
    public StartAppPopupManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        TextView know = baseView.findViewById(R.id.textView3);
        know.setOnClickListener(v -> {
            // The flag is written before close, so isFirstOpen returns false from then on even if
            // the activity ends right after.
            AppSettingsUtils.getInstance(activity).setNotFirstOpen();
            close();
        });
        // 用户服务协议
        TextView agreement = baseView.findViewById(R.id.textView2);
        agreement.setOnClickListener(v -> openUri(AppConfiguration.URL_PROTOCOL.getValue()));
        // 隐私协议
        TextView privacy = baseView.findViewById(R.id.textView);
        privacy.setOnClickListener(v -> openUri(AppConfiguration.URL_PRIVACY.getValue()));
    }

    // 使用浏览器打开链接
    private void openUri(String uri) {
        // ACTION_VIEW hands the parsed address to whichever app handles it; the popup itself stays
        // open.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        activity.startActivity(intent);
    }

    @Override
    protected int findView() {
        return R.layout.view_first_open;
    }
}
