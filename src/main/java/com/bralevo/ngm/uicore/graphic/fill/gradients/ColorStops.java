/*
 * Parses a comma-separated list of stops, each a color optionally followed by a position, into
 * parallel color and position arrays for a gradient. Each call to set rebuilds both arrays from
 * scratch.
 */
package com.bralevo.ngm.uicore.graphic.fill.gradients;

import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Colors of a gradient with their positions (0..1), from "#f00 0%, #00f 100%"; stops without a
 * position are spread evenly.
 */
public class ColorStops {

    private int[] colors = new int[0];
    private float[] positions = new float[0];

    public ColorStops() {
    }

    public ColorStops(String def) {
        set(def);
    }

    public ColorStops set(String def) {
        List<Integer> cs = new ArrayList<Integer>();
        List<Float> ps = new ArrayList<Float>();
        for (String stop : def.split(",")) {
            String s = stop.trim();
            if (s.isEmpty()) {
                continue;
            }
            String[] parts = s.split("\\s+");
            // An unreadable color still adds a stop, as 0, so colors and positions stay aligned
            // with the input.
            Integer c = new ParserHelper(parts[0]).parseColor();
            cs.add(c == null ? 0 : c);
            Float p = null;
            if (parts.length > 1) {
                String posText = parts[1];
                boolean pct = posText.endsWith("%");
                try {
                    // "50%" becomes 0.5, while a bare "0.5" is used as is; an unreadable position
                    // falls back to even spacing below.
                    float v = Float.parseFloat(pct ? posText.substring(0, posText.length() - 1) : posText);
                    p = pct ? v / 100f : v;
                } catch (NumberFormatException e) {
                    p = null;
                }
            }
            ps.add(p);
        }
        int n = cs.size();
        colors = new int[n];
        positions = new float[n];
        for (int i = 0; i < n; i++) {
            colors[i] = cs.get(i);
            Float p = ps.get(i);
            // Stops without a position are spread by index over the total count: three stops with
            // none given land at 0, 0.5 and 1, and a lone stop sits at 0.
            positions[i] = p != null ? p : (n == 1 ? 0 : i / (float) (n - 1));
        }
        return this;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int size() {
        return colors.length;
    }
}
