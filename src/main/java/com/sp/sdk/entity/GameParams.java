/*
 * Immutable pair built in MasterAPI.init from game_config's game id and plugin_config's channel
 * value.
 */
package com.sp.sdk.entity;

/**
 * 游戏参数:游戏id与渠道
 */
public class GameParams {
    /**
     * Kept as text; MasterAPI parses it to an int when saving an account, so it must be numeric
     * there.
     */
    private final String gameId;
    private final String referer;

    public GameParams(String gameId, String referer) {
        this.gameId = gameId;
        this.referer = referer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getReferer() {
        return referer;
    }
}
