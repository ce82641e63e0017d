package app.insights

import android.content.Context

/**
 * Public SDK API for collecting app analytics.
 */
public object AppInsights {
  private var impl: AppInsightsImpl? = null

  /**
   * Initialize the SDK.
   *
   * - [init] must be called exactly once.
   * - The SDK registers a process lifecycle observer when [isEnabled] is true.
   * - When [isEnabled] is false, tracking APIs become no-ops.
   */
  @JvmStatic
  public fun init(context: Context, options: AppInsightsOptions, isEnabled: Boolean) {
    // A second call throws IllegalArgumentException rather than replacing the instance, so the
    // lifecycle observer and storage are created only once.
    require(this.impl == null) { "AppInsights SDK was already initialized" }
    this.impl = AppInsightsImpl(
      context = context.applicationContext,
      options = options,
      isEnabled = isEnabled,
    )
  }

  /**
   * Any accessor used before init throws IllegalArgumentException.
   */
  private fun requireImpl(): AppInsightsImpl = requireNotNull(impl) { "AppInsights SDK not initialized" }


  /** The [AppInsightsOptions] used to initialize the SDK. */
  public val options: AppInsightsOptions
    get() = requireImpl().options

}
