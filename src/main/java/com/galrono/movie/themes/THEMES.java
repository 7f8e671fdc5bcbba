/*
 * Maps each theme constant to a list of FinalGlowBmp3D.EFFECT values, a drawable resource id and a
 * raw resource id. Each of the 20 constants overrides the three abstract methods and passes a
 * label string to the constructor. Nineteen return a one-element effect list, and Shuffle returns
 * 18 effects together. Nothing is cached: getTheme builds a new list on every call, and both ids
 * come straight from R.
 */
package com.galrono.movie.themes;

import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.mask.FinalGlowBmp3D;

import java.util.ArrayList;

/**
 * values() and ordinal() follow declaration order, from Shuffle at 0 to ScrollLeft at 19.
 * Inserting a constant shifts the ordinal of each one after it.
 */
public enum THEMES {
    /**
     * The list holds the single effect of 18 other constants, every one except SoulStuff. A new
     * single-effect theme is not included here unless it is also added below.
     */
    Shuffle("Shuffle") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            // A fresh list per call lets a caller reorder or trim it without changing what the
            // next call returns.
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            // Effects go in groups: Box3d, StripMix, Spin, then StripBottom and StripRight, then
            // Scroll. A caller that indexes the list gets this order, not the order in which the
            // matching constants are declared.
            effects.add(FinalGlowBmp3D.EFFECT.Box3dTop);
            effects.add(FinalGlowBmp3D.EFFECT.Box3dBottom);
            effects.add(FinalGlowBmp3D.EFFECT.Box3dRight);
            effects.add(FinalGlowBmp3D.EFFECT.Box3dLeft);
            effects.add(FinalGlowBmp3D.EFFECT.StripMixTop);
            effects.add(FinalGlowBmp3D.EFFECT.StripMixBottom);
            effects.add(FinalGlowBmp3D.EFFECT.StripMixRight);
            effects.add(FinalGlowBmp3D.EFFECT.StripMixLeft);
            // Spin is added Top, Bottom, Right, Left here, while the Spin constants are declared
            // Left, Right, Bottom, Top.
            effects.add(FinalGlowBmp3D.EFFECT.SpinTop);
            effects.add(FinalGlowBmp3D.EFFECT.SpinBottom);
            effects.add(FinalGlowBmp3D.EFFECT.SpinRight);
            effects.add(FinalGlowBmp3D.EFFECT.SpinLeft);
            // Only the StripBottom and StripRight strip effects appear, matching the two Strip
            // constants this enum declares.
            effects.add(FinalGlowBmp3D.EFFECT.StripBottom);
            effects.add(FinalGlowBmp3D.EFFECT.StripRight);
            effects.add(FinalGlowBmp3D.EFFECT.ScrollTop);
            effects.add(FinalGlowBmp3D.EFFECT.ScrollBottom);
            effects.add(FinalGlowBmp3D.EFFECT.ScrollRight);
            effects.add(FinalGlowBmp3D.EFFECT.ScrollLeft);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.spin_right;
        }

        @Override
        public int getThemeMusic() {
            // Track _1 is shared with Box3dBottom, StripMixRight and SpinTop.
            return R.raw._1;
        }
    },

    /**
     * SoulStuff's effect is the only one in this enum that Shuffle leaves out, so it is reached
     * only through this constant.
     */
    SoulStuff("SoulStuff") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.SoulStuff);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.soulstuff;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._2;
        }
    },

    StripBottom("StripBottom") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripBottom);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_bottom;
        }

        @Override
        public int getThemeMusic() {
            // Same track, _2, as SoulStuff just before it.
            return R.raw._2;
        }
    },

    StripRight("StripRight") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripRight);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_right;
        }

        @Override
        public int getThemeMusic() {
            // From StripRight on, the tracks repeat _4, _5, _1, _2, _3 in declaration order,
            // ending with _5 at ScrollLeft. Each value is written out, so moving a constant keeps
            // its track.
            return R.raw._4;
        }
    },

    /**
     * Box3dTop.getTheme() returns [Box3dTop], getThemeDrawable returns R.drawable.box_3d_top and
     * getThemeMusic returns R.raw._5.
     */
    Box3dTop("Box3dTop") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.Box3dTop);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.box_3d_top;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._5;
        }
    },

    Box3dBottom("Box3dBottom") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.Box3dBottom);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.box_3d_bottom;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },

    Box3dRight("Box3dRight") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.Box3dRight);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.box_3d_right;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._2;
        }
    },

    Box3dLeft("Box3dLeft") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.Box3dLeft);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.box_3d_left;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._3;
        }
    },

    /**
     * The four StripMix constants each wrap their own effect and take tracks _4, _5, _1, _2 in
     * turn.
     */
    StripMixTop("StripMixTop") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripMixTop);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_mix_top;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._4;
        }
    },

    StripMixBottom("StripMixBottom") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripMixBottom);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_mix_bottom;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._5;
        }
    },

    StripMixRight("StripMixRight") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripMixRight);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_mix_right;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },

    StripMixLeft("StripMixLeft") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.StripMixLeft);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.strip_mix_left;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._2;
        }
    },

    /**
     * Spin drawables follow the effect names, spin_left through spin_top.
     */
    SpinLeft("SpinLeft") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.SpinLeft);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.spin_left;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._3;
        }
    },

    SpinRight("SpinRight") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.SpinRight);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            // Shuffle returns this same spin_right drawable, so replacing the image here changes
            // Shuffle's too. Every other constant has its own drawable.
            return R.drawable.spin_right;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._4;
        }
    },

    SpinBottom("SpinBottom") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.SpinBottom);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.spin_bottom;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._5;
        }
    },

    SpinTop("SpinTop") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.SpinTop);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.spin_top;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },

    /**
     * The Scroll group closes the enum and also closes Shuffle's list, with ScrollTop through
     * ScrollLeft in the same order in both.
     */
    ScrollTop("ScrollTop") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.ScrollTop);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.scroll_top;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._2;
        }
    },

    ScrollBottom("ScrollBottom") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.ScrollBottom);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.scroll_bottom;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._3;
        }
    },

    ScrollRight("ScrollRight") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.ScrollRight);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.scroll_right;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._4;
        }
    },

    ScrollLeft("ScrollLeft") {
        @Override
        public ArrayList<FinalGlowBmp3D.EFFECT> getTheme() {
            ArrayList<FinalGlowBmp3D.EFFECT> effects = new ArrayList<FinalGlowBmp3D.EFFECT>();
            effects.add(FinalGlowBmp3D.EFFECT.ScrollLeft);
            return effects;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.scroll_left;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._5;
        }
    };
    /**
     * The "" initializer runs before the constructor body, so each constant's label always ends as
     * the string it passed. The field is package-private and not final, and each constant is one
     * shared object, so a change made from this package is seen everywhere.
     */
    String label = "";

    /**
     * Every constant passes a string equal to its own name, so label and name() agree. The
     * parameter called name only sets label.
     */
    THEMES(String name) {
        this.label = name;
    }

    /**
     * Each implementation returns a new, non-empty list that the caller may change freely.
     */
    public abstract ArrayList<FinalGlowBmp3D.EFFECT> getTheme();

    /**
     * Returns an R.drawable id. Shuffle and SpinRight are the only pair that share a value.
     */
    public abstract int getThemeDrawable();

    /**
     * Returns one of R.raw._1 to R.raw._5, and several themes share each track.
     */
    public abstract int getThemeMusic();
}
