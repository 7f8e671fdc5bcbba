/*
 * Stand-in for the host's missing part: under Robolectric, android.graphics.Camera (the 3D view
 * transform that mask/FinalGlowBmp3D draws its passages with) does nothing, and getMatrix leaves
 * the matrix as it was. This shadow keeps a 3D rotation (a 3x3 matrix) with a save/restore stack
 * and gives the perspective projection of the z = 0 plane after that rotation, seen from the
 * camera's default location (0, 0, -8) inches at 72 px to the inch. Only the members that
 * FinalGlowBmp3D calls: construction, save, restore, rotateX, rotateY, getMatrix(Matrix).
 * In force for the tests and the start through src/test/resources/robolectric.properties.
 *
 * Axes of the 3D view: x right, y up (the screen's y points down), z away from the camera. A
 * positive rotateY turns the right side (+x) away from the camera, a positive rotateX the upper
 * side (+y): so FinalGlowBmp3D's two faces, rotateY(d) right of the seam and rotateY(d - 90) left
 * of it (rotateX(-d) below it and rotateX(90 - d) above it), both fall away from their shared edge
 * like the outside of a box and stay in front of the camera.
 */
package standin;

import android.graphics.Camera;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;

@Implements(Camera.class)
public class ShadowCamera {

    /** The camera's distance from the z = 0 plane: 8 inches at 72 px to the inch. */
    private static final float DISTANCE = 8 * 72;

    /** Row-major rotation; a point p of the plane goes to rotation * p. */
    private float[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private final ArrayDeque<float[]> saved = new ArrayDeque<>();

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void save() {
        saved.push(rotation.clone());
    }

    @Implementation
    protected void restore() {
        if (!saved.isEmpty()) {
            rotation = saved.pop();
        }
    }

    @Implementation
    protected void rotateX(float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        // y' = c*y - s*z, z' = s*y + c*z, applied to the plane before the rotation so far
        turn(new float[] {1, 0, 0, 0, c, -s, 0, s, c});
    }

    @Implementation
    protected void rotateY(float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        // x' = c*x - s*z, z' = s*x + c*z
        turn(new float[] {c, 0, -s, 0, 1, 0, s, 0, c});
    }

    private void turn(float[] r) {
        float[] m = rotation;
        float[] result = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                result[row * 3 + col] = m[row * 3] * r[col] + m[row * 3 + 1] * r[3 + col] + m[row * 3 + 2] * r[6 + col];
            }
        }
        rotation = result;
    }

    /**
     * A screen point (x, y) is the 3D point (x, -y, 0); rotated it is p; seen from (0, 0, -D) it
     * lands on the plane at D / (D + p.z) * (p.x, p.y), and back on the screen y is negated again.
     */
    @Implementation
    protected void getMatrix(Matrix matrix) {
        float[] r = rotation;
        matrix.setValues(new float[] {
                r[0], -r[1], 0,
                -r[3], r[4], 0,
                r[6] / DISTANCE, -r[7] / DISTANCE, 1});
    }
}
