/*
 * Holds the dashboard values as text, filled by DashboardActivity's readResponse; News keeps the
 * returned news lines in their order.
 */
package com.lorneno.my8pool.my8pool;

import java.util.List;

public class Dashboard {
    public String Avg;
    public String Points;
    public String MaxPlayer;
    public String PositionPlayer;
    public String DoneFrame;
    public String FrameWin;
    public String FrameLost;
    public String NextMeeting;
    public String DateMeeting;
    public List<String> News;
}
