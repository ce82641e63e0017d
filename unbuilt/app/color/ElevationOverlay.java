/*
 * Tints surface colors by elevation. An alpha that grows with the logarithm of elevation divided
 * by display density blends elevationOverlayColor into the background, and an optional accent is
 * then laid on top at a small fixed alpha. compositeOverlayIfNeeded acts only when the overlay is
 * enabled and the background matches the theme surface color. The context constructor reads these
 * settings from theme attributes and from the display density.
 */
package app.color;

import app.resources.ThemeAttrs;

import android.content.Context;
import android.graphics.Color;

public class ElevationOverlay {
   /**
    * Rounds to 5 on the 0–255 alpha scale and is used for the accent layer.
    */
   private static final int overlayColorAlpha = (int) Math.round(5.1000000000000005);
   private final int overlayColor;
   private final float displayDensity;
   private final int themeSurfaceColor;
   private final boolean enabled;
   private final int elevationOverlayColor;

   public ElevationOverlay(Context context) {
      // Argument order follows the five-argument constructor: the accent fills overlayColor.
      // Unresolved attributes fall back to false and 0.
      this(
            theme.AttrResolver.resolveBoolean(context, ThemeAttrs.elevationOverlayEnabled, false),
            colors.ThemeColors.getColor(context, ThemeAttrs.elevationOverlayColor, 0),
            colors.ThemeColors.getColor(context, ThemeAttrs.elevationOverlayAccentColor, 0),
            colors.ThemeColors.getColor(context, ThemeAttrs.colorSurface, 0),
            context.getResources().getDisplayMetrics().density
      );
   }

   private boolean isThemeSurfaceColor(int color) {
      // The background's alpha is forced to 255 before comparing, so a translucent surface color
      // still matches.
      return androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255) == themeSurfaceColor;
   }

   public ElevationOverlay(boolean enabled, int elevationOverlayColor, int overlayColor, int themeSurfaceColor, float displayDensity) {
      this.enabled = enabled;
      this.elevationOverlayColor = elevationOverlayColor;
      this.overlayColor = overlayColor;
      this.themeSurfaceColor = themeSurfaceColor;
      this.displayDensity = displayDensity;
   }

   public float calculateOverlayAlpha(float elevation) {
      // A non-positive density or elevation gives no overlay, which also avoids dividing by zero.
      if (displayDensity <= 0.0F || elevation <= 0.0F) return 0.0F;

      // E.g. elevation 4 at density 2: log1p(2) is about 1.099, times 4.5 plus 2 is about 6.94,
      // divided by 100 gives about 0.069; the result is capped at 1.
      float result = (float) Math.log1p(elevation / displayDensity) * 4.5F + 2.0F;
      result /= 100.0F;
      result = Math.min(result, 1.0F);
      return result;
   }

   public int compositeOverlay(int backgroundColor, float elevation) {
      float overlayAlpha = calculateOverlayAlpha(elevation);
      // The original alpha is saved and the color made opaque, so the blending works on RGB alone;
      // the saved alpha is restored on return.
      int alpha = Color.alpha(backgroundColor);
      backgroundColor = androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, 255);
      backgroundColor = colors.ThemeColors.blend(backgroundColor, elevationOverlayColor, overlayAlpha);
      // The accent layer is skipped at zero overlay alpha and when overlayColor is 0, the fallback
      // for an unresolved attribute.
      if (overlayAlpha > 0.0F && overlayColor != 0) {
         backgroundColor = colors.ThemeColors.composite(backgroundColor, androidx.core.graphics.ColorUtils.setAlphaComponent(overlayColor, overlayColorAlpha));
      }

      return androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, alpha);
   }

   public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
      return enabled && isThemeSurfaceColor(backgroundColor) ? this.compositeOverlay(backgroundColor, elevation) : backgroundColor;
   }

   public boolean isEnabled() {
      return enabled;
   }
}
