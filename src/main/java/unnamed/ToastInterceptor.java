package unnamed;

/**
 * Sees each toast text before it shows; returning true suppresses that toast.
 */
public interface ToastInterceptor {
    boolean intercept(CharSequence text);
}
