package atws.activity.news;

import atws.activity.base.ActivityComponent;
import atws.activity.base.BaseActivity2;
import atws.activity.video.VideoSubscription;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;

/**
 * The news-and-video screen: its NewsAndVideoFragment shows the video web app above the news. The
 * content holds both video layouts, so the video can take the whole screen.
 */
public class NewsAndVideoActivity extends BaseActivity2<VideoSubscription> {

    @Override
    protected ActivityComponent createDelegate() {
        return new NewsAndVideoFragment();
    }

    public NewsAndVideoFragment fragment() {
        return (NewsAndVideoFragment) getDelegate();
    }

    /** Collapses the video web app back to its regular size. */
    public void closeVideo() {
        fragment().getVideoFragment().webApp().setWebappSize("regular", null);
    }

    /** Back leaves video full screen first, as on VideoActivity; then it closes the web app. */
    @Override
    public void onBackPressed() {
        if (!fragment().getVideoFragment().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected BaseActivityTypes<?> getActiveController() {
        return getDelegate() != null ? getDelegate().getBaseController() : null;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_default_back;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_layout;
    }
}
