/*
 * Integer codes zero to four under shared constant names.
 */
package com.syvonia.kulaidian.plugin.audio;

/**
 * <p>
 * 音频相关常量
 * </p>
 */
public interface AudioConstants {
    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;
}
