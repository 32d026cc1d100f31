/*
 * Holds enum constants whose ordinals reach the game: NO_Identity is 0 and Above_Eighteen is 1.
 */
package com.solnelor.sdk;

public class Constants {
    /**
     * AliSDK sends the ordinal as text, so the order is part of what the game receives.
     */
    public enum IDCardState {
        NO_Identity,
        Above_Eighteen
    }
}
