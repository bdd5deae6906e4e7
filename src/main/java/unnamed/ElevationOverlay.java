/*
 * Tints surface colors by elevation using theme attributes read once in the constructor.
 * calculateOverlayRatio turns an elevation in pixels into an overlay fraction. overlayColor blends
 * the theme overlay color over an opaque copy of the background at that fraction and then restores
 * the original alpha. The IfEnabled methods apply this only when the theme enables it and the
 * color matches the surface color. The View methods first add the parent's absolute elevation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Computes colors with an elevation overlay of the theme's overlay color over surface colors.
 */
public class ElevationOverlay {

  private static final float LOG_SCALE = 4.5f;
  private static final float LOG_OFFSET = 2.0f;

  private final boolean enabled;
  private final int elevationColor;
  private final int surfaceColor;
  private final float density;

  /**
   * Sole constructor.
   *
   * @param context Context used for element attributes and metrics
   */
  public ElevationOverlay(@NonNull Context context) {
    // A missing attribute gives enabled false and colors 0, so a theme without these attributes
    // leaves overlayColorIfEnabled returning its input.
    enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    elevationColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }

  private boolean isSurfaceColor(@ColorInt int color) {
    // Only the input's alpha is forced to 255. A surfaceColor that is not fully opaque therefore
    // never matches.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  public int overlayAlpha(float elevation) {
    return Math.round(calculateOverlayRatio(elevation) * 255);
  }

  /**
   * Converts pixels to dp, then computes (4.5·ln(1+dp) + 2)/100, capped at 1. Example: 8px at
   * density 2 is 4dp, giving 4.5·ln 5 + 2 ≈ 9.24, a ratio of about 0.092, and overlayAlpha returns
   * round(23.57) = 24. Zero or negative density or elevation returns 0.
   */
  public float calculateOverlayRatio(float elevation) {
    if (density <= 0 || elevation <= 0) {
      return 0f;
    }
    elevation = elevation / density;
    float elevationOverlay = LOG_SCALE * (float) Math.log1p(elevation) + LOG_OFFSET;
    return Math.min(elevationOverlay / 100, 1f);
  }

  @ColorInt
  public int overlayColor(@ColorInt int backgroundColor, float elevation) {
    float overlayAlpha = calculateOverlayRatio(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    int backgroundColorWithOverlay =
        MaterialColors.layer(
            ColorUtils.setAlphaComponent(backgroundColor, 255),
            elevationColor,
            overlayAlpha);
    return ColorUtils.setAlphaComponent(backgroundColorWithOverlay, backgroundAlpha);
  }

  @ColorInt
  public int overlayColorForView(@ColorInt int backgroundColor, float elevation, @NonNull View view) {
    // Uses the total of the given elevation and ViewUtils.getParentAbsoluteElevation(view), so
    // nested views tint more strongly than their own elevation alone suggests.
    return overlayColor(backgroundColor, elevation + getParentElevation(view));
  }

  @ColorInt
  public int overlayColorIfEnabled(@ColorInt int backgroundColor, float elevation) {
    return (enabled && isSurfaceColor(backgroundColor))
        ? overlayColor(backgroundColor, elevation)
        : backgroundColor;
  }

  @ColorInt
  public int overlayColorForViewIfEnabled(@ColorInt int element, float elevation, @NonNull View view) {
      return overlayColorIfEnabled(element, elevation + getParentElevation(view));
  }

  @ColorInt
  public int overlayColorForElevation(float elevation) {
    return overlayColorIfEnabled(surfaceColor, elevation);
  }

  @ColorInt
  public int overlayColorForElevationView(float elevation, @NonNull View view) {
    return overlayColorForElevation(elevation + getParentElevation(view));
  }
  public float getParentElevation(@NonNull View view) {
    return ViewUtils.getParentAbsoluteElevation(view);
  }

  @ColorInt
  public int getElevationOverlayColor() {
    return elevationColor;
  }

  @ColorInt
  public int getSurfaceColor() {
    return surfaceColor;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
