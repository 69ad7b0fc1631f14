/*
 * Callbacks for reporting load progress and errors, resetting the load request, and reading
 * resources and the URL.
 */
package atws.activity.webdrv;

import android.content.res.Resources;

public interface WebDrivenHost {

    public void clearLoadRequest();

    public void onLoadFinished(final String url);

    public void onPageUpdate(final String url);

    public void onLoadError(final String error);

    public Resources getResources();

    public String getUrl();

}
