package vivek_hirpara.policephotosuit;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * What Android does at app start that Robolectric leaves to the test: it creates the manifest's
 * providers.
 */
public class AppTestSupport {
    public static void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "vivek_hirpara.policephotosuit.com.squareup.picasso");
    }
}
