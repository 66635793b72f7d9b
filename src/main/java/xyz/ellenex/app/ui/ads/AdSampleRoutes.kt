/*
 * Defines route patterns with an {idea} argument for four sample screens, plus builders that fill
 * in that argument.
 */
package xyz.ellenex.app.ui.ads

object AdSampleRoutes {
    private const val BASE = "sample"

    const val HOME_ROUTE = "$BASE/home/{idea}"

    const val WATCH_ROUTE = "$BASE/watch/{idea}"

    const val FIXTURES_ROUTE = "$BASE/fixtures/{idea}"

    const val CHANNELS_ROUTE = "$BASE/channels/{idea}"

    /**
     * The idea is clamped to 1..3, so home(0) gives "sample/home/1" and home(9) gives
     * "sample/home/3".
     */
    fun home(idea: Int) = "$BASE/home/${idea.coerceIn(1, 3)}"

    fun watch(idea: Int) = "$BASE/watch/${idea.coerceIn(1, 3)}"

    fun fixtures(idea: Int) = "$BASE/fixtures/${idea.coerceIn(1, 3)}"

    fun channels(idea: Int) = "$BASE/channels/${idea.coerceIn(1, 3)}"
}
