package com.bralevo.unified.category.model;

/**
 * The category grid of each device class (phone, 7" and 10" tablet), orientation and mode, as the
 * tiles config asset gives it.
 */
public class TilesJsonConfig {

    public ScreenModeConfig phonePort;
    public ScreenModeConfig phoneLand;
    public ScreenModeConfig phonePortGrid;
    public ScreenModeConfig phoneLandGrid;
    public ScreenModeConfig phonePortNoTitle;
    public ScreenModeConfig phoneLandNoTitle;
    public ScreenModeConfig tab7Port;
    public ScreenModeConfig tab7Land;
    public ScreenModeConfig tab7PortNoTitle;
    public ScreenModeConfig tab7LandNoTitle;
    public ScreenModeConfig tab10Port;
    public ScreenModeConfig tab10Land;
    public ScreenModeConfig tab10PortNoTitle;
    public ScreenModeConfig tab10LandNoTitle;
}
