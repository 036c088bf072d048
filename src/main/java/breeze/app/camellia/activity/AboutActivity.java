/*
 * Shows the installed version name under a toolbar and lets the user check for updates on demand.
 * Unlike the home screen, this check ignores the closed-updates setting and tells the user when no
 * update is found.
 */
package breeze.app.camellia.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;
import breeze.app.camellia.utils.AppConfiguration;
import breeze.app.camellia.utils.popupwindow.UpdateWindowManager;
import breeze.lib.carnation.utils.OSUtils;
import breeze.lib.carnation.utils.update.AppUpdateChecker;
import breeze.lib.carnation.utils.update.OnCheckUpdateCallback;
import breeze.lib.carnation.utils.update.UpdateInfoBean;

import com.google.android.material.appbar.MaterialToolbar;

public class AboutActivity extends BaseActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        textView = findViewById(R.id.textView12);
        String versionName = OSUtils.getVersionName(this);
        textView.setText("Ver :" + versionName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen. Every item, handled or not, still goes on to
        // the default handling.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click entry point taking a View; it hands off to the private check below.
     */
    public void checkUpdate(View view) {
        checkUpdate();
    }

    private void checkUpdate() {
        AppUpdateChecker.checkUpdate(this, AppConfiguration.UPDATE_URL.getValue(), new OnCheckUpdateCallback() {
            @Override
            public void update(UpdateInfoBean info) {
                new UpdateWindowManager(AboutActivity.this)
                        .showUpdate(info);
            }

            @Override
            public void none() {
                // Shown only when the checker finds no newer version.
                toast("当前已是最新版");
            }
        });
    }
}
