package atws.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import atws.activity.base.BaseActivity;
import atws.activity.base.BaseFragment;
import atws.activity.video.VideoFragment;
import atws.activity.video.VideoSubscription;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.util.MarketUtils;

/**
 * The video web app (a child VideoFragment) above the news panel. At "extended" size the web app
 * takes the news panel's room and its title.
 */
public class NewsAndVideoFragment extends BaseFragment<VideoSubscription> {
    private VideoFragment m_videoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.video_container);
        if (restored instanceof VideoFragment) {
            m_videoFragment = (VideoFragment) restored;
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.video_container, getVideoFragment()).commitNow();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_and_video, container, false);
    }

    public VideoFragment getVideoFragment() {
        if (m_videoFragment == null) {
            m_videoFragment = new VideoFragment();
        }
        return m_videoFragment;
    }

    /** The fragment that holds the video web app; the same as getVideoFragment. */
    public VideoFragment webAppHolder() {
        return getVideoFragment();
    }

    @Override
    public BaseActivityTypes<?> getBaseController() {
        return getVideoFragment().getBaseController();
    }

    /** Full screen hides the news panel and shows the title; regular size brings the news back. */
    public void setWebAppFullScreen(boolean fullScreen, String title) {
        MarketUtils.setVisibleOrGone(findViewById(R.id.news_panel), !fullScreen);
        Activity activity = getActivity();
        if (activity instanceof BaseActivity && ((BaseActivity<?>) activity).getToolbar() != null) {
            ((BaseActivity<?>) activity).getToolbar().setTitleText(title);
        }
    }
}
