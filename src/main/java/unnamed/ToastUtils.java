/*
 * Static entry point for toasts that keeps one application, displayer, style and optional
 * interceptor shared by all callers. init must run first: it stores the application, installs a
 * ToastStrategy displayer if none is set, and binds a style, falling back to BlackToastStyle; most
 * other methods use these fields without null checks. Text goes through showCharSequence, which
 * drops empty input and lets the interceptor consume it before the displayer shows it. Several
 * show variants act only in debuggable builds.
 */
package unnamed;

import android.app.Application;
import android.content.res.Resources;

import com.hjq.toast.ToastStrategy;

public final class ToastUtils {

    private static Application application = null;
    /**
     * null means unresolved; isDebug fills it once from the application flags, and setDebug can
     * override it at any time.
     */
    private static Boolean debuggable = null;
    private static ToastDisplayer toastDisplayer = null;

    private static ToastInterceptor toastInterceptor = null;

    private static ToastStyle<?> toastStyle;

    private ToastUtils() {
    }

    /**
     * Throws a NullPointerException before init, since toastDisplayer is still null.
     */
    public static void cancel() {
        toastDisplayer.cancelToast();
    }

    public static ToastInterceptor getInterceptor() {
        return toastInterceptor;
    }

    public static ToastDisplayer getDisplayer() {
        return toastDisplayer;
    }

    public static ToastStyle<?> getStyle() {
        return toastStyle;
    }

    /**
     * Reuses the style already set, or the black default if none has been set.
     */
    public static void init(Application app) {
        init(app, toastStyle);
    }

    // Only true for builds with the debuggable flag, unless overridden by setDebug
    private static boolean isDebug() {
        if (debuggable == null) {
            debuggable = Boolean.valueOf((application.getApplicationInfo().flags & 2) != 0);
        }
        return debuggable.booleanValue();
    }

    public static boolean isInitialized() {
        return (application == null || toastDisplayer == null || toastStyle == null) ? false : true;
    }

    public static void setDebug(boolean isDebug) {
        debuggable = Boolean.valueOf(isDebug);
    }

    public static void setDisplayer(ToastDisplayer displayer) {
        toastDisplayer = displayer;
        // Registers with whatever application is stored, which is why init sets the application
        // before calling this.
        displayer.register(application);
    }

    public static void setStyle(ToastStyle<?> style) {
        toastStyle = style;
        toastDisplayer.bindStyle(style);
    }

    public static void setStyleResId(int resId) {
        // Ids of 0 or below are ignored; any other id becomes a resource style wrapping the
        // current one.
        if (resId <= 0) {
            return;
        }
        setStyle(new ToastStyleResource(resId, toastStyle));
    }

    /**
     * A missing resource falls back to showing the id itself as decimal text.
     */
    public static void debugShow(int resId) {
        if (!isDebug()) {
            return;
        }
        try {
            show(application.getResources().getText(resId));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(resId));
        }
    }

    /**
     * Shows the text only in debug builds; no gravity is applied here.
     */
    public static void showTextCentered(final CharSequence text) {
        if (!isDebug()) {
            return;
        }
        show(text);
    }

    public static void showObject(Object object) {
        if (!isDebug()) {
            return;
        }
        show(object != null ? object.toString() : "null");
    }

    public static void show(int resId) {
        try {
            show(application.getResources().getText(resId));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(resId));
        }
    }
    public static void init(Application app, ToastStyle<?>style){
        application=app;
        if(toastDisplayer==null)
            setDisplayer(new ToastStrategy());
        if(style==null)
            style=new com.hjq.toast.style.BlackToastStyle();
        setStyle(style);
    }
    public static void showCharSequence(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        ToastInterceptor interceptor = toastInterceptor;
        // An interceptor that returns true consumes the text, so the displayer never sees it.
        if (interceptor == null || !interceptor.intercept(text)) {
            toastDisplayer.showToast(text);
        }
    }
    public static void show(Object object) {
        showCharSequence(object != null ? object.toString() : "null");
    }
    public static void showWithGravityOffset(final int gravity,final int xOffset,final int yOffset ){
        showCenteredWithMargin(gravity,xOffset,yOffset,0.0f,0.0f);
    }
    public static void showCentered(final int gravity){
        showWithGravityOffset(gravity,0,0);
    }
    /**
     * Shows nothing itself: it binds a wrapper of the current style that carries gravity, offsets
     * and margins, so later toasts use that placement, while toastStyle and getStyle keep the
     * unwrapped style.
     */
    public static void showCenteredWithMargin(final int gravity,final int xOffset,final int yOffset,final float horizontalMargin,final float verticalMargin){
        toastDisplayer.bindStyle(new ToastGravityMessage(toastStyle,gravity, xOffset, yOffset, horizontalMargin,verticalMargin));
    }
    public static void setInterceptor(final ToastInterceptor interceptor){
        toastInterceptor=interceptor;
    }


}
