/*
 * Checks for an app update by fetching a JSON document from a URL and comparing its version code
 * with the installed one. WebUtils.getWebContent hands the fetched text to a listener. On success,
 * a Handler on the main looper parses the text into an UpdateInfoBean and picks the callback. On
 * failure, none is posted through ThreadUtils.executeUIThread.
 */
package breeze.lib.carnation.utils.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import breeze.lib.carnation.utils.OSUtils;
import breeze.lib.carnation.utils.ThreadUtils;
import breeze.lib.carnation.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker {

    /**
     * 发起更新检测，结果在主线程回调
     *
     * @param context        上下文
     * @param requestUrl     更新信息地址
     * @param updateCallBack 检测结果回调
     */
    public static void checkUpdate(final Context context, String requestUrl, OnCheckUpdateCallback updateCallBack) {

        WebUtils.getWebContent(requestUrl, new WebUtils.OnWebListener() {
            @Override
            public void onSuccess(String content) {

                // Running handleMessage on a Handler bound to the main looper moves parsing and
                // the callback onto the main thread, whichever thread onSuccess runs on; the empty
                // message only triggers it.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        UpdateInfoBean infoBean = analyze(content);
                        // An update needs a strictly lower installed code: installed 5 against
                        // remote 6 calls update, while 6 against 6 or a parse failure calls none.
                        if (infoBean != null && OSUtils.getVersionCode(context) < infoBean.getVersionCode()) {
                            // 需要更新
                            updateCallBack.update(infoBean);
                        } else {
                            // 无需更新
                            updateCallBack.none();
                        }
                    }
                }.sendEmptyMessage(0);

            }

            @Override
            public void onFail(String reason) {
                // 无需更新，同样在主线程回调
                ThreadUtils.executeUIThread(updateCallBack::none);
            }

        });

    }

    /**
     * 信息解析
     *
     * @param content 字段
     * @return 更新信息
     */
    private static UpdateInfoBean analyze(String content) {
        try {
            UpdateInfoBean bean = new UpdateInfoBean();
            // Only malformed JSON throws here; missing keys fall back to the opt defaults (0 for
            // numbers), so a bean is still returned.
            JSONObject json = new JSONObject(content);
            String appName = json.optString("appName");
            String versionName = json.optString("appVersionName");
            String updateContentTxt = json.optString("updateContent");
            String url = json.optString("downLink");
            String icon = json.optString("icon");
            int versionCode = json.optInt("appVersion");
            long size = json.optLong("filesize");

            bean.setContent(updateContentTxt);
            bean.setName(appName);
            bean.setDownload(url);
            bean.setIcon(icon);
            bean.setSize(size);
            bean.setVersionCode(versionCode);
            bean.setVersionName(versionName);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null makes checkUpdate report none rather than update.
            return null;
        }

    }

}
