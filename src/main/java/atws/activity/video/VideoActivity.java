/*
 * Hosts the video web app in a single VideoFragment under a title bar with a back button. Both the
 * nav-menu button and the system back key go through the fragment first, so full-screen video or
 * the web app can take the back press before the activity closes.
 */
package atws.activity.video;

import android.view.View;

import atws.activity.base.ActivityComponent;
import atws.activity.webdrv.WebDrivenFragment;
import atws.activity.webdrv.WebDrivenActivity;
import atws.app.R;

import utils.AppLog;

public class VideoActivity extends WebDrivenActivity<VideoSubscription> {

    private VideoFragment videoFragment;

    @Override
    protected ActivityComponent createDelegate() {
        return createFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_default_back;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    protected WebDrivenFragment createFragment() {
        videoFragment = new VideoFragment();
        videoFragment.setArguments(getIntent().getExtras());
        return videoFragment;
    }

    @Override
    public void onNavMenuClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppLog.log("VideoActivity.onBackPressed()");
        // videoFragment is set only in createFragment, so this relies on that method having run.
        if (!videoFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
