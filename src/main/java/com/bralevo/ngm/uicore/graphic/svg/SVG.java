/*
 * Parses SVG geometry text into engine shapes using a ParserHelper cursor. parseShape tracks the
 * current point (cx, cy) and the subpath start (sx, sy). A letter sets the command, and numbers
 * that follow without a letter repeat it. Relative commands offset their numbers from the current
 * point, while absolute ones offset from zero. Empty data yields an empty path.
 */
package com.bralevo.ngm.uicore.graphic.svg;

import com.bralevo.ngm.uicore.graphic.shapes.Path;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * Reads SVG geometry texts: rectangles "x y w h" and path data with the M, L, H, V, Q, C and Z
 * commands (upper case absolute, lower case relative).
 */
public final class SVG {

    private SVG() {
    }

    public static Rectangle parseRect(String s) {
        ParserHelper p = new ParserHelper(s.trim());
        // Reads the four numbers in order x, y, width, height.
        float x = p.nextFloat(), y = p.nextFloat(), w = p.nextFloat(), h = p.nextFloat();
        return new Rectangle(x, y, w, h);
    }

    public static Shape parseShape(String d) {
        Path path = new Path();
        ParserHelper p = new ParserHelper(d.trim());
        float cx = 0, cy = 0, sx = 0, sy = 0;
        // Starting with M means data that begins with numbers is read as a moveto.
        char cmd = 'M';
        while (!p.isFinished()) {
            p.skipWhitespace();
            if (p.isFinished()) {
                break;
            }
            char c = p.charAt(p.getPos());
            if (Character.isLetter(c)) {
                cmd = c;
                p.advance();
                p.skipWhitespace();
            }
            boolean rel = Character.isLowerCase(cmd);
            // For relative Q and C, every control point is offset from the same segment start, not
            // from the previous control point.
            float ox = rel ? cx : 0, oy = rel ? cy : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    cx = ox + p.nextFloat();
                    cy = oy + p.nextFloat();
                    path.moveTo(cx, cy);
                    sx = cx;
                    sy = cy;
                    // Extra coordinate pairs after a moveto are read as linetos, in the same
                    // relative or absolute form as the moveto. For example, "M10 10 20 10" draws a
                    // line to (20,10).
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    cx = ox + p.nextFloat();
                    cy = oy + p.nextFloat();
                    path.lineTo(cx, cy);
                    break;
                case 'H':
                    cx = ox + p.nextFloat();
                    path.lineTo(cx, cy);
                    break;
                case 'V':
                    cy = oy + p.nextFloat();
                    path.lineTo(cx, cy);
                    break;
                case 'Q': {
                    float x1 = ox + p.nextFloat(), y1 = oy + p.nextFloat();
                    cx = ox + p.nextFloat();
                    cy = oy + p.nextFloat();
                    path.quadTo(x1, y1, cx, cy);
                    break;
                }
                case 'C': {
                    float x1 = ox + p.nextFloat(), y1 = oy + p.nextFloat();
                    float x2 = ox + p.nextFloat(), y2 = oy + p.nextFloat();
                    cx = ox + p.nextFloat();
                    cy = oy + p.nextFloat();
                    path.curveTo(x1, y1, x2, y2, cx, cy);
                    break;
                }
                // Example: "M10 10 h5 v5 z" moves to (10,10), lines to (15,10) and (15,15), then
                // closes; lower case z also lands here through toUpperCase.
                case 'Z':
                    path.close();
                    // Returning the current point to the subpath start makes a following relative
                    // command start from there.
                    cx = sx;
                    cy = sy;
                    break;
                default:
                    // Any other letter, such as A or S, throws an exception that includes the
                    // whole data string.
                    throw new IllegalArgumentException("Unsupported SVG path command '" + cmd + "' in " + d);
            }
        }
        return path;
    }
}
