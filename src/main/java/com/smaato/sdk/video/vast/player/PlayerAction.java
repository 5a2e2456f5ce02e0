/*
 * Package-private enum with three constants: show video, show companion, close player.
 */
package com.smaato.sdk.video.vast.player;

enum PlayerAction {
    SHOW_VIDEO,
    SHOW_COMPANION,
    CLOSE_PLAYER
}
