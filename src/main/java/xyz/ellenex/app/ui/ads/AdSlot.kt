/*
 * Lists the ad placements: top, feed and bottom on each of four screens, plus one anchor slot.
 */
package xyz.ellenex.app.ui.ads

enum class AdSlot {
    HOME_TOP,
    HOME_FEED,
    HOME_BOTTOM,
    WATCH_BELOW_PLAYER,
    WATCH_FEED,
    WATCH_BOTTOM,
    FIXTURES_TOP,
    FIXTURES_FEED,
    FIXTURES_BOTTOM,
    CHANNELS_TOP,
    CHANNELS_FEED,
    CHANNELS_BOTTOM,
    ANCHOR,
}
