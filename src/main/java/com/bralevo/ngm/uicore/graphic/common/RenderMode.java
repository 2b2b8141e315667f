package com.bralevo.ngm.uicore.graphic.common;

/**
 * Where an offscreen context renders: on the CPU (canvas), on the GPU (surface), or on the GPU
 * when the platform has one (AUTO).
 */
public enum RenderMode {
    CPU, GPU, AUTO;

    public boolean isGPU() {
        return this == GPU;
    }

    public boolean isAuto() {
        return this == AUTO;
    }

    public static RenderMode parse(String s, RenderMode deflt) {
        if (s != null) {
            for (RenderMode m : values()) {
                if (m.name().equalsIgnoreCase(s.trim())) {
                    return m;
                }
            }
        }
        return deflt;
    }
}
