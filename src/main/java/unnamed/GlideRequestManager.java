package unnamed;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.pelveren.lercenker.main.model.ImageRequestManager;

/**
 * Entry point of the app's image loading: the {@link ImageRequestManager} of a context, kept per
 * activity, fragment or application lifecycle the way Glide keeps its own request managers.
 */
public final class GlideRequestManager {
    private static final RequestManagerRetriever RETRIEVER = new RequestManagerRetriever(ImageRequestManager::new);

    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) RETRIEVER.get(context);
    }
}
