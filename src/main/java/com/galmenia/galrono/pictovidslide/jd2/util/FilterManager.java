/*
 * Constant tables for the editor's filters, with no logic. A group array maps a slot to an
 * EFFECT_CONFIGS index, and the string at that index is given to the GL renderer. The eight groups
 * of five slots use indexes 1 to 32, each once.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

/**
 * The picture editor's filters: EFFECT_CONFIGS holds the renderer's filter rules (index 0 is the
 * plain picture), each EFFECT_CONFIGS_n lists the rules of one group by index, its first entry 0
 * for "none", and SUB_EFFECTS_Name names the groups in the same order.
 */
public class FilterManager {

    public static final String[] EFFECT_CONFIGS = {
            "",
            // 1-4: light
            "@adjust brightness 0.15",
            "@adjust brightness 0.3",
            "@adjust exposure 0.5",
            "@adjust brightness -0.15",
            // 5-8: contrast
            "@adjust contrast 1.3",
            "@adjust contrast 1.6",
            "@adjust contrast 0.7",
            "@adjust contrast 1.3 @adjust sharpen 1.5",
            // 9-12: colour
            "@adjust saturation 1.5",
            "@adjust saturation 2.0",
            "@adjust saturation 0.5",
            "@adjust hue 30",
            // 13-16: mono
            "@adjust saturation 0",
            "@adjust saturation 0 @adjust contrast 1.4",
            "@adjust saturation 0 @adjust brightness 0.15",
            "@adjust saturation 0 @vignette 0.1 0.8",
            // 17-20: vintage
            "@curve R(0, 30)(255, 240)G(0, 20)(255, 230)B(0, 10)(255, 190)",
            "@curve R(0, 40)(128, 150)(255, 255)B(0, 0)(255, 200) @adjust saturation 0.8",
            "@adjust saturation 0.6 @curve RGB(0, 25)(255, 235)",
            "@curve R(0, 20)(255, 255)B(0, 0)(255, 210) @vignette 0.15 0.75",
            // 21-24: warm
            "@adjust whitebalance 0.3 1",
            "@adjust whitebalance 0.6 1",
            "@curve R(0, 0)(128, 150)(255, 255)",
            "@adjust whitebalance 0.3 1 @adjust saturation 1.2",
            // 25-28: cool
            "@adjust whitebalance -0.3 1",
            "@adjust whitebalance -0.6 1",
            "@curve B(0, 0)(128, 150)(255, 255)",
            "@adjust whitebalance -0.3 1 @adjust contrast 1.2",
            // 29-32: soft
            "@adjust shadowhighlight -100 0",
            "@adjust shadowhighlight 0 60",
            "@vignette 0.2 0.9",
            "@curve RGB(0, 30)(128, 128)(255, 225)",
    };

    public static final int[] EFFECT_CONFIGS_0 = {0, 1, 2, 3, 4};
    public static final int[] EFFECT_CONFIGS_1 = {0, 5, 6, 7, 8};
    public static final int[] EFFECT_CONFIGS_2 = {0, 9, 10, 11, 12};
    public static final int[] EFFECT_CONFIGS_3 = {0, 13, 14, 15, 16};
    public static final int[] EFFECT_CONFIGS_4 = {0, 17, 18, 19, 20};
    public static final int[] EFFECT_CONFIGS_5 = {0, 21, 22, 23, 24};
    public static final int[] EFFECT_CONFIGS_6 = {0, 25, 26, 27, 28};
    public static final int[] EFFECT_CONFIGS_7 = {0, 29, 30, 31, 32};

    /**
     * Entry n names the group EFFECT_CONFIGS_n, so both must keep the same order and count.
     */
    public static final String[] SUB_EFFECTS_Name = {
            "Light", "Contrast", "Colour", "Mono", "Vintage", "Warm", "Cool", "Soft"
    };
}
