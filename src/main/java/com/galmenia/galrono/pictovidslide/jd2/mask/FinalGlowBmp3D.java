/*
 * Renders one 720x480 frame of a transition between two pictures. The effect is picked from a set
 * that slides, folds like a box, flips strips, or turns strips one after another, plus an echo
 * that fades and grows. A caller first runs an EFFECT constant's initBitmaps. That writes the
 * shared static settings (strip count, direction, active mode, fresh Camera and Matrix) and, for
 * the strip-based effects, slices both pictures into strips. The caller then runs getMask once per
 * frame; most of them turn the frame index into an angle and an axis offset, then hand a new blank
 * bitmap's canvas to one of the draw methods. Each draw step rotates the Camera, copies its
 * matrix, moves the pivot with pre- and post-translations and draws with that matrix. All state is
 * static, so a later initBitmaps replaces the strips and settings of the earlier transition.
 */
package com.galmenia.galrono.pictovidslide.jd2.mask;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.lang.reflect.Array;

public class FinalGlowBmp3D {
    /**
     * Frame count of one transition: frames 0 to 21, and the angle formulas reach their end value
     * at frame 21.
     */
    public static final float ANIMATED_FRAME = 22.0f;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    /**
     * 21, the last frame index. setRotateDegree divides by it so frame 21 gives the full angle,
     * and the reversed effects pass 21 - frame so their angle falls from full to 0.
     */
    private static final int ANIMATED_FRAME_CAL = ((int) (ANIMATED_FRAME - 1.0f));
    /**
     * Strips of both pictures, read by drawJalousie, drawSeparateCombine and drawRollInTurn. They
     * need the static initBitmaps to have filled it for the current partNumber and direction.
     */
    private static Bitmap[][] bitmaps;
    private static final Paint paint = new Paint();
    /**
     * VERTICAL makes the draw methods use rotateX and axisY; HORIZONTAL uses rotateY and axisX. It
     * is also read when slicing, so it must be set before the strips are cut.
     */
    private static int direction = HORIZONTAL;
    /**
     * Angle in degrees for the current frame, set by setRotateDegree: 0..90 for most modes, 0..180
     * for the Strip modes and 0..300 for the Spin modes with 8 parts.
     */
    private static float rotateDegree;
    /**
     * Active effect. setRotateDegree switches on it, and a switch on a null enum throws
     * NullPointerException, so initBitmaps must set it before the first getMask that updates the
     * angle.
     */
    private static EFFECT rollMode;
    /**
     * Slide offsets in pixels across the 720 width and the 480 height. Each frame updates only the
     * one matching direction; the other keeps its last value and is not read for that direction.
     */
    private static float axisX;
    private static float axisY;
    /**
     * Every draw step rotates the camera inside save/restore and overwrites matrix from it before
     * use, so the camera returns to no rotation after each step.
     */
    private static Camera camera = new Camera();
    private static Matrix matrix = new Matrix();
    /**
     * Strip count: reset by each initBitmaps to 8, or to 4 for the StripMix effects.
     */
    private static int partNumber = 8;
    /**
     * Strip size from 720/partNumber and 480/partNumber: 90 by 60 for 8 parts, 180 by 120 for 4.
     */
    private static int averageWidth;
    private static int averageHeight;

    static {
        // Configures the shared paint once when the class loads, before any effect draws with it.
        getPaint();
    }

    /**
     * Each constant pairs a setup step with a per-frame step. The Top and Left constants, and
     * StripBottom, pass the pictures swapped and drive the angle with 21 - frame. Their motion
     * therefore runs the other way, while frame 0 still shows from and frame 21 shows to.
     */
    public enum EFFECT {
        SoulStuff("SoulStuff") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                // Nothing is sliced here, because drawSoulStuff draws whole pictures; only the
                // shared settings are reset.
                partNumber = 8;
                direction = HORIZONTAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                // A new transparent 720x480 ARGB_8888 bitmap on each call, owned by the caller. If
                // drawing throws, the empty catch returns it blank or only partly drawn.
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // This effect takes no rotation step. The first picture's soul leaves it in
                    // frames 0 to 10 and the second's in frames 11 to 21, so the passage ends on it.
                    FinalGlowBmp3D.drawSoulStuff(frame < 11 ? from : to, new Canvas(mask), frame % 11);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        ScrollBottom("ScrollBottom") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = VERTICAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                // This runs outside the try, so a null rollMode from a skipped initBitmaps reaches
                // the caller as an exception instead of a blank mask.
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // slideOnly true keeps both camera rotations at 0, so the pictures only move
                    // down together. from sits at y = axisY and to sits 480 px above it; as axisY
                    // grows from 0 to 480, to takes its place.
                    FinalGlowBmp3D.drawRollWhole3D(from, to, new Canvas(mask), true);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        ScrollTop("ScrollTop") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = VERTICAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                // Reversed angle: frame 0 gives 21, so axisY starts at 480 and falls to 0.
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // The swap puts from in the second slot, above the first. As axisY falls from
                    // 480, from leaves at the top and to rises from below.
                    FinalGlowBmp3D.drawRollWhole3D(to, from, new Canvas(mask), true);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        ScrollRight("ScrollRight") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = HORIZONTAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // Horizontal slide: from sits at x = axisX with to 720 px to its left, and
                    // both move right as axisX grows from 0 to 720.
                    FinalGlowBmp3D.drawRollWhole3D(from, to, new Canvas(mask), true);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        ScrollLeft("ScrollLeft") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = HORIZONTAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // With the swap and the reversed angle, to enters from the right at x = axisX
                    // while from leaves to the left.
                    FinalGlowBmp3D.drawRollWhole3D(to, from, new Canvas(mask), true);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        Box3dBottom("Box3dBottom") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                rollMode = this;
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                rollMode = this;
                try {
                    // slideOnly false turns the two pictures 90 degrees apart about one shared
                    // edge at y = axisY, like two faces of a box. At 0 degrees from is face-on and
                    // to is edge-on; at 90 the reverse holds. Frame 7 gives 30 degrees, with the
                    // edge at y = 160.
                    FinalGlowBmp3D.drawRollWhole3D(from, to, canvas, false);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        Box3dTop("Box3dTop") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                direction = VERTICAL;
                partNumber = 8;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                rollMode = this;
                try {
                    // Swapped and reversed: frame 0 gives 90 degrees with axisY 480, so from, in
                    // the second slot, is face-on filling the frame.
                    FinalGlowBmp3D.drawRollWhole3D(to, from, canvas, false);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        Box3dRight("Box3dRight") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                direction = HORIZONTAL;
                rollMode = this;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                rollMode = this;
                try {
                    // Horizontal box fold about a shared edge at x = axisX; frame 14 gives 60
                    // degrees with the edge at x = 480.
                    FinalGlowBmp3D.drawRollWhole3D(from, to, canvas, false);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        Box3dLeft("Box3dLeft") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                rollMode = this;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                rollMode = this;
                try {
                    FinalGlowBmp3D.drawRollWhole3D(to, from, canvas, false);
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripMixBottom("StripMixBottom") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                // Four strips instead of eight, so each strip is 180 px wide here.
                partNumber = 4;
                rollMode = StripMixBottom;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                // This must come after partNumber and direction are set, because slicing reads
                // both. VERTICAL with a non-Strip mode yields four full-height columns.
                FinalGlowBmp3D.initBitmaps(from, to, StripMixBottom);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    // Needs the four column strips cut in initBitmaps; without them, bitmaps is
                    // null or holds another effect's strips.
                    FinalGlowBmp3D.drawSeparateCombine(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripMixTop("StripMixTop") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 4;
                rollMode = StripMixTop;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                // The swap puts to in slot 0 and from in slot 1, matching the reversed angle in
                // getMask.
                FinalGlowBmp3D.initBitmaps(to, from, StripMixTop);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawSeparateCombine(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripMixRight("StripMixRight") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 4;
                rollMode = StripMixRight;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
                FinalGlowBmp3D.initBitmaps(from, to, StripMixRight);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawSeparateCombine(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripMixLeft("StripMixLeft") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 4;
                rollMode = StripMixLeft;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
                FinalGlowBmp3D.initBitmaps(to, from, StripMixLeft);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawSeparateCombine(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        SpinRight("SpinRight") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                rollMode = SpinRight;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                // VERTICAL with a Spin mode cuts eight full-height columns, 90 px wide.
                FinalGlowBmp3D.initBitmaps(from, to, SpinRight);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                // The Spin angle runs 0..300 over 21 frames, so the last of eight parts, which
                // starts 210 degrees late, still finishes its 90-degree turn.
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawRollInTurn(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        SpinLeft("SpinLeft") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                rollMode = SpinLeft;
                partNumber = 8;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                FinalGlowBmp3D.initBitmaps(to, from, SpinLeft);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                // Frame 0 gives 300 degrees, where every part is at 90 and the second slot, from,
                // fills each column.
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawRollInTurn(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        SpinBottom("SpinBottom") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                rollMode = SpinBottom;
                partNumber = 8;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
                // HORIZONTAL with a Spin mode cuts eight full-width rows, 60 px high.
                FinalGlowBmp3D.initBitmaps(from, to, SpinBottom);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawRollInTurn(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        SpinTop("SpinTop") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                partNumber = 8;
                rollMode = SpinTop;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
                FinalGlowBmp3D.initBitmaps(to, from, SpinTop);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawRollInTurn(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripBottom("StripBottom") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                rollMode = StripBottom;
                partNumber = 8;
                direction = VERTICAL;
                camera = new Camera();
                matrix = new Matrix();
                // Swapped: slot 0 holds to and slot 1 holds from. VERTICAL in a Strip mode cuts
                // eight full-width bands, 60 px high.
                FinalGlowBmp3D.initBitmaps(to, from, StripBottom);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                // Frame 0 gives 180 degrees, which draws the from band face-on; frame 21 gives 0,
                // which draws the to band face-on.
                FinalGlowBmp3D.updateRotateDegree(FinalGlowBmp3D.ANIMATED_FRAME_CAL - frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawJalousie(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        },
        StripRight("StripRight") {
            @Override
            public void initBitmaps(Bitmap from, Bitmap to) {
                rollMode = StripRight;
                partNumber = 8;
                direction = HORIZONTAL;
                camera = new Camera();
                matrix = new Matrix();
                // HORIZONTAL in a Strip mode cuts eight full-height columns, 90 px wide.
                FinalGlowBmp3D.initBitmaps(from, to, StripRight);
            }

            @Override
            public Bitmap getMask(Bitmap from, Bitmap to, int frame) {
                rollMode = this;
                FinalGlowBmp3D.updateRotateDegree(frame);
                Bitmap mask = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                try {
                    FinalGlowBmp3D.drawJalousie(new Canvas(mask));
                } catch (Exception unused) {
                }
                return mask;
            }
        };

        /**
         * Display name passed to the constructor; each constant passes its own constant name.
         */
        String str;

        EFFECT(String name) {
            this.str = "";
            this.str = name;
        }

        /**
         * Returns a new 720x480 frame for a frame index in 0..21. It relies on the shared state
         * that initBitmaps set for this same effect.
         */
        public abstract Bitmap getMask(Bitmap from, Bitmap to, int frame);

        /**
         * Resets the shared settings for this effect and, for the strip-based effects, slices both
         * pictures again. Call it before the first getMask of a transition.
         */
        public abstract void initBitmaps(Bitmap from, Bitmap to);
    }

    /**
     * Package-private entry the enum constants call to set rotateDegree and the axis offset for a
     * frame.
     */
    static void updateRotateDegree(int frame) {
        setRotateDegree(frame);
    }

    /**
     * Draws bitmap once unchanged, then a translucent copy scaled about the bitmap's centre.
     * SoulStuff passes frame 0..10, so the copy's alpha runs from 70 down to 0 in steps of 7;
     * frame 5 gives 35.
     */
    private static void drawSoulStuff(Bitmap bitmap, Canvas canvas, int frame) {
        try {
            canvas.save();
            camera.save();
            // With no rotation applied, the camera gives an identity matrix, so the first draw
            // puts the bitmap at (0, 0) unscaled.
            camera.getMatrix(matrix);
            camera.restore();
            canvas.drawBitmap(bitmap, matrix, paint);
            Paint fadePaint = new Paint();
            fadePaint.setAlpha(70 - (frame * 7));
            // Each later frame draws a fainter, slightly larger copy on top
            double growth = 1.2f / 10 * frame;
            // The scale is 1 + 0.06*frame. For example, frame 5 gives 1.3 and frame 10 gives 1.6,
            // scaled about the bitmap's centre.
            float scale = (float) (growth * 0.5 + 1.0);
            matrix.postScale(scale, scale, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
            canvas.drawBitmap(bitmap, matrix, fadePaint);
            matrix.preScale(scale, scale, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
            canvas.restore();
        } catch (Exception unused) {
        }
    }

    /**
     * Draws first and second as two panels joined at one edge, at y = axisY (VERTICAL) or x =
     * axisX (HORIZONTAL). With slideOnly they stay flat and only slide. Otherwise first turns by
     * rotateDegree and second by rotateDegree - 90 about that edge. The fixed 360, 240, 480 and
     * 720 assume 720x480 pictures.
     */
    private static void drawRollWhole3D(Bitmap first, Bitmap second, Canvas canvas, boolean slideOnly) {
        try {
            canvas.save();
            if (direction == VERTICAL) {
                camera.save();
                if (slideOnly) {
                    camera.rotateX(0.0f);
                } else {
                    camera.rotateX(-rotateDegree);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Moving the pivot to the top edge's centre before the camera matrix, and then the
                // edge to (360, axisY) after it, turns first about that edge with first hanging
                // below it.
                matrix.preTranslate(-360.0f, 0.0f);
                matrix.postTranslate(360.0f, axisY);
                canvas.drawBitmap(first, matrix, paint);
                camera.save();
                if (slideOnly) {
                    camera.rotateX(0.0f);
                } else {
                    camera.rotateX(90.0f - rotateDegree);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the bottom edge's centre (360, 480), so second sits above the same edge
                // at y = axisY.
                matrix.preTranslate(-360.0f, -480.0f);
                matrix.postTranslate(360.0f, axisY);
                canvas.drawBitmap(second, matrix, paint);
            } else {
                camera.save();
                if (slideOnly) {
                    camera.rotateY(0.0f);
                } else {
                    camera.rotateY(rotateDegree);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the left edge's middle (0, 240); first lies to the right of the shared
                // edge at x = axisX.
                matrix.preTranslate(0.0f, -240.0f);
                matrix.postTranslate(axisX, 240.0f);
                canvas.drawBitmap(first, matrix, paint);
                camera.save();
                if (slideOnly) {
                    camera.rotateY(0.0f);
                } else {
                    camera.rotateY(rotateDegree - 90.0f);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Pivot at the right edge's middle (720, 240); second lies to the left of the same
                // edge.
                matrix.preTranslate(-720.0f, -240.0f);
                matrix.postTranslate(axisX, 240.0f);
                canvas.drawBitmap(second, matrix, paint);
            }
            canvas.restore();
        } catch (Exception unused) {
        }
    }

    /**
     * Flips each strip in place about its own centre line. Below 90 degrees the first strip turns
     * from face-on to edge-on; from 90 up the second strip turns back to face-on at 180 -
     * rotateDegree. For example, 60 degrees (frame 7) shows first tilted 60, and 120 degrees
     * (frame 14) shows second tilted 60. All strips share the angle, so they flip together.
     */
    private static void drawJalousie(Canvas canvas) {
        try {
            for (int i = 0; i < partNumber; i++) {
                Bitmap firstPart = bitmaps[0][i];
                Bitmap secondPart = bitmaps[1][i];
                canvas.save();
                if (direction == VERTICAL) {
                    // Exactly 90 takes the else branch, which draws second edge-on, so only one
                    // picture is drawn per strip.
                    if (rotateDegree < 90.0f) {
                        camera.save();
                        camera.rotateX(rotateDegree);
                        camera.getMatrix(matrix);
                        camera.restore();
                        // The band turns about its own centre, then moves down by averageHeight *
                        // i; for band 3 of 8 the centre lands at (360, 210).
                        matrix.preTranslate((float) (-firstPart.getWidth() / 2), (float) (-firstPart.getHeight() / 2));
                        matrix.postTranslate((float) (firstPart.getWidth() / 2), (float) ((firstPart.getHeight() / 2) + (averageHeight * i)));
                        canvas.drawBitmap(firstPart, matrix, paint);
                    } else {
                        camera.save();
                        // 180 - rotateDegree brings second from edge-on at 90 degrees back to
                        // face-on at 180.
                        camera.rotateX(180.0f - rotateDegree);
                        camera.getMatrix(matrix);
                        camera.restore();
                        matrix.preTranslate((float) (-secondPart.getWidth() / 2), (float) (-secondPart.getHeight() / 2));
                        matrix.postTranslate((float) (secondPart.getWidth() / 2), (float) ((secondPart.getHeight() / 2) + (averageHeight * i)));
                        canvas.drawBitmap(secondPart, matrix, paint);
                    }
                } else if (rotateDegree < 90.0f) {
                    camera.save();
                    camera.rotateY(rotateDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate((float) (-firstPart.getWidth() / 2), (float) (-firstPart.getHeight() / 2));
                    // For columns the shift is along x; column 2 of 8 has its centre at (225,
                    // 240).
                    matrix.postTranslate((float) ((firstPart.getWidth() / 2) + (averageWidth * i)), (float) (firstPart.getHeight() / 2));
                    canvas.drawBitmap(firstPart, matrix, paint);
                } else {
                    camera.save();
                    camera.rotateY(180.0f - rotateDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate((float) (-secondPart.getWidth() / 2), (float) (-secondPart.getHeight() / 2));
                    matrix.postTranslate((float) ((secondPart.getWidth() / 2) + (averageWidth * i)), (float) (secondPart.getHeight() / 2));
                    canvas.drawBitmap(secondPart, matrix, paint);
                }
                canvas.restore();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Gives each strip its own box fold. It is the same two-panel fold as drawRollWhole3D, but
     * pivoted on each strip's own centre line, so each strip gets its own perspective. All strips
     * share rotateDegree and the edge at axisY (columns, VERTICAL) or axisX (rows, HORIZONTAL).
     */
    private static void drawSeparateCombine(Canvas canvas) {
        try {
            for (int i = 0; i < partNumber; i++) {
                Bitmap firstPart = bitmaps[0][i];
                Bitmap secondPart = bitmaps[1][i];
                canvas.save();
                if (direction == VERTICAL) {
                    camera.save();
                    camera.rotateX(-rotateDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the column's top edge centre; the column goes back to x offset
                    // averageWidth * i with that edge at y = axisY. For column 1 of 4 the pivot
                    // lands at (270, axisY).
                    matrix.preTranslate((float) (-firstPart.getWidth() / 2), 0.0f);
                    matrix.postTranslate((float) ((firstPart.getWidth() / 2) + (averageWidth * i)), axisY);
                    canvas.drawBitmap(firstPart, matrix, paint);
                    camera.save();
                    camera.rotateX(90.0f - rotateDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the column's bottom edge centre, so second stands above the shared
                    // edge.
                    matrix.preTranslate((float) (-secondPart.getWidth() / 2), (float) (-secondPart.getHeight()));
                    matrix.postTranslate((float) ((secondPart.getWidth() / 2) + (averageWidth * i)), axisY);
                    canvas.drawBitmap(secondPart, matrix, paint);
                } else {
                    camera.save();
                    camera.rotateY(rotateDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the row's left edge middle; row i's centre sits at y = 60 + 120 * i
                    // for four rows.
                    matrix.preTranslate(0.0f, (float) (-firstPart.getHeight() / 2));
                    matrix.postTranslate(axisX, (float) ((firstPart.getHeight() / 2) + (averageHeight * i)));
                    canvas.drawBitmap(firstPart, matrix, paint);
                    camera.save();
                    camera.rotateY(rotateDegree - 90.0f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the row's right edge middle, so second lies left of the shared edge
                    // at x = axisX.
                    matrix.preTranslate((float) (-secondPart.getWidth()), (float) (-secondPart.getHeight() / 2));
                    matrix.postTranslate(axisX, (float) ((secondPart.getHeight() / 2) + (averageHeight * i)));
                    canvas.drawBitmap(secondPart, matrix, paint);
                }
                canvas.restore();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Folds each strip like drawSeparateCombine, but each strip has its own delayed, clamped angle
     * and a slide offset tied to that angle, so the strips turn one after another. At frame 7 the
     * angle is 100, giving parts 0 to 4 the angles 90, 70, 40, 10 and 0.
     */
    private static void drawRollInTurn(Canvas canvas) {
        try {
            for (int i = 0; i < partNumber; i++) {
                Bitmap firstPart = bitmaps[0][i];
                Bitmap secondPart = bitmaps[1][i];
                // Each part starts turning 30 degrees after the previous one
                float partDegree = rotateDegree - ((float) (i * 30));
                // Before its turn starts a part stays face-on at 0. After finishing it holds at
                // 90, where only its second strip shows.
                if (partDegree < 0.0f) {
                    partDegree = 0.0f;
                }
                if (partDegree > 90.0f) {
                    partDegree = 90.0f;
                }
                canvas.save();
                if (direction == VERTICAL) {
                    // The slide distance follows the part's own angle: 45 degrees gives 240 px.
                    // partDegree is already clamped to 0..90, so this value stays within 0..480.
                    float offset = (partDegree / 90.0f) * 480.0f;
                    if (offset > 480.0f) {
                        offset = 480.0f;
                    }
                    if (offset < 0.0f) {
                        offset = 0.0f;
                    }
                    camera.save();
                    camera.rotateX(-partDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the column's top-right corner (w, 0). The column goes back to its
                    // slot with that corner at x = w + averageWidth * i, y = offset; for part 2 of
                    // 8 that is x = 270.
                    matrix.preTranslate((float) (-firstPart.getWidth()), 0.0f);
                    matrix.postTranslate((float) (firstPart.getWidth() + (averageWidth * i)), offset);
                    canvas.drawBitmap(firstPart, matrix, paint);
                    camera.save();
                    camera.rotateX(90.0f - partDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the column's bottom-right corner (w, h), so second stands above the
                    // edge at y = offset.
                    matrix.preTranslate((float) (-secondPart.getWidth()), (float) (-secondPart.getHeight()));
                    matrix.postTranslate((float) (secondPart.getWidth() + (averageWidth * i)), offset);
                    canvas.drawBitmap(secondPart, matrix, paint);
                } else {
                    // Horizontal slide across the 720 width: 45 degrees gives 360 px, and the
                    // clamps below keep it in 0..720.
                    float offset = (partDegree / 90.0f) * 720.0f;
                    if (offset > 720.0f) {
                        offset = 720.0f;
                    }
                    if (offset < 0.0f) {
                        offset = 0.0f;
                    }
                    camera.save();
                    camera.rotateY(partDegree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the row's left edge middle; row i's centre sits at y = 30 + 60 * i
                    // for eight rows.
                    matrix.preTranslate(0.0f, (float) (-firstPart.getHeight() / 2));
                    matrix.postTranslate(offset, (float) ((firstPart.getHeight() / 2) + (averageHeight * i)));
                    canvas.drawBitmap(firstPart, matrix, paint);
                    camera.save();
                    camera.rotateY(partDegree - 90.0f);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // Pivot at the row's right edge middle, so second lies left of the edge at x =
                    // offset.
                    matrix.preTranslate((float) (-secondPart.getWidth()), (float) (-secondPart.getHeight() / 2));
                    matrix.postTranslate(offset, (float) ((secondPart.getHeight() / 2) + (averageHeight * i)));
                    canvas.drawBitmap(secondPart, matrix, paint);
                }
                canvas.restore();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Black is fully opaque, so bitmaps drawn with this paint keep their own alpha. Anti-aliasing
     * applies to the edges of the rotated and scaled draws.
     */
    private static Paint getPaint() {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    /**
     * Only the rect's width and height are read; callers pass its left and top as x and y, so the
     * strip matches the rect.
     */
    private static Bitmap getPartBitmap(Bitmap source, int x, int y, Rect rect) {
        // This takes a rect.width() by rect.height() region starting at (x, y). If the region
        // goes past the source bounds, the call throws and initBitmaps aborts silently.
        return Bitmap.createBitmap(source, x, y, rect.width(), rect.height());
    }

    // Cuts both bitmaps into partNumber strips, stored as bitmaps[source][part]
    private static void initBitmaps(Bitmap first, Bitmap second, EFFECT effect) {
        // rollMode is set first because the strip shape below depends on it. partNumber and
        // direction must already be set by the calling constant.
        try {
            rollMode = effect;
            // A fresh Bitmap[2][partNumber] of nulls replaces the previous array. If a slice
            // throws, the catch leaves the remaining slots null, and the draw loops then stop
            // inside their own try.
            bitmaps = (Bitmap[][]) Array.newInstance(Bitmap.class, 2, partNumber);
            // Integer division is exact for the 4 and 8 parts used here: 180x120 or 90x60.
            averageWidth = 720 / partNumber;
            averageHeight = 480 / partNumber;
            for (int source = 0; source < 2; source++) {
                for (int part = 0; part < partNumber; part++) {
                    Rect rect;
                    Bitmap strip;
                    // In the Strip modes VERTICAL cuts full-width bands and HORIZONTAL full-height
                    // columns; the other modes do the opposite.
                    if (rollMode == EFFECT.StripBottom || rollMode == EFFECT.StripRight) {
                        if (direction == VERTICAL) {
                            // Band of height averageHeight: with 8 parts, part 3 covers rows 180
                            // to 239 across the full 720 width.
                            rect = new Rect(0, averageHeight * part, 720, (part + 1) * averageHeight);
                            if (source == 0) {
                                strip = first;
                            } else {
                                strip = second;
                            }
                            strip = getPartBitmap(strip, 0, averageHeight * part, rect);
                        } else {
                            // Column of width averageWidth: with 8 parts, part 2 covers columns
                            // 180 to 269 over the full height.
                            rect = new Rect(averageWidth * part, 0, (part + 1) * averageWidth, 480);
                            if (source == 0) {
                                strip = first;
                            } else {
                                strip = second;
                            }
                            strip = getPartBitmap(strip, averageWidth * part, 0, rect);
                        }
                    } else if (direction == VERTICAL) {
                        // With 4 parts, part 1 covers columns 180 to 359.
                        rect = new Rect(averageWidth * part, 0, (part + 1) * averageWidth, 480);
                        if (source == 0) {
                            strip = first;
                        } else {
                            strip = second;
                        }
                        strip = getPartBitmap(strip, averageWidth * part, 0, rect);
                    } else {
                        // With 8 parts, part 5 covers rows 300 to 359.
                        rect = new Rect(0, averageHeight * part, 720, (part + 1) * averageHeight);
                        if (source == 0) {
                            strip = first;
                        } else {
                            strip = second;
                        }
                        strip = getPartBitmap(strip, 0, averageHeight * part, rect);
                    }
                    bitmaps[source][part] = strip;
                }
            }
        } catch (Exception unused) {
        }
    }

    // Maps the frame index to a rotation angle and the matching axis offset
    private static void setRotateDegree(int frame) {
        switch (rollMode) {
            case SpinLeft:
            case SpinRight:
            case SpinBottom:
            case SpinTop:
                // With 8 parts the range is 7 * 30 + 90 = 300. Frame 7 gives 100, and frame 21
                // gives 300, where part 7 reaches 300 - 210 = 90.
                rotateDegree = (((partNumber - 1) * 30.0f) + 90.0f) * frame / ANIMATED_FRAME_CAL;
                break;
            case StripRight:
            case StripBottom:
                // Range 0..180: the first half turns the first strip away and the second half
                // turns the second in; frame 7 gives 60.
                rotateDegree = frame * 180.0f / ANIMATED_FRAME_CAL;
                break;
            default:
                // Range 0..90: frame 7 gives 30 and frame 21 gives 90.
                rotateDegree = frame * 90.0f / ANIMATED_FRAME_CAL;
                break;
        }
        int maxDegree;
        // maxDegree is the mode's full angle, so the offset runs from 0 to the full canvas size as
        // the angle reaches its end. Spin angles exceed 90 and push the offset past the canvas,
        // but drawRollInTurn works out its own offsets.
        if (direction == VERTICAL) {
            if (rollMode == EFFECT.StripRight || rollMode == EFFECT.StripBottom) {
                maxDegree = 180;
            } else {
                maxDegree = 90;
            }
            // Example: Box3dBottom at frame 7 has 30 degrees, so axisY = 30 / 90 * 480 = 160.
            axisY = (rotateDegree / maxDegree) * 480.0f;
            return;
        }
        if (rollMode == EFFECT.StripRight || rollMode == EFFECT.StripBottom) {
            maxDegree = 180;
        } else {
            maxDegree = 90;
        }
        // Example: ScrollRight at frame 14 has 60 degrees, so axisX = 60 / 90 * 720 = 480.
        axisX = (rotateDegree / maxDegree) * 720.0f;
    }
}
