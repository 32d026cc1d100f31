/*
 * Immutable login outcome that UniuSDK.onLoginResult turns into JSON for the game. It has no
 * getters, so only Gson and toString read its fields.
 */
package com.uniu.sdk.verify;

/**
 * What a channel's login gives the game.
 */
public class LoginResult {
    private final String userId;
    private final String userName;
    private final String channelId;
    private final String token;
    /**
     * Kept as text, not as the int that GetIDCardState returns.
     */
    private final String idCardState;
    private final String extension;

    public LoginResult(String userId, String userName, String channelId, String token, String idCardState,
                       String extension) {
        this.userId = userId;
        this.userName = userName;
        this.channelId = channelId;
        this.token = token;
        this.idCardState = idCardState;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "LoginResult{userId=" + userId + ", userName=" + userName + ", channelId=" + channelId
                + ", token=" + token + ", idCardState=" + idCardState + ", extension=" + extension + "}";
    }
}
