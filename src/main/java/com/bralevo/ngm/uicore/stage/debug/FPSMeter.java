/*
 * Small vertical panel showing frame latency and average from an FPSCounter, with the stage size
 * as WxH on a second line. The counter ticks inside paint, so it measures how often this widget is
 * painted. The top label is rewritten only when the latency changes, not on every frame. The size
 * line changes only when updateStageSize is called.
 */
package com.bralevo.ngm.uicore.stage.debug;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.FontStyle;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.utils.tracking.counters.FPSCounter;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.VBox;

public class FPSMeter extends VBox {

	private final FPSCounter counter = new FPSCounter();
	/**
	 * Last latency written to the label, used to skip redundant setText calls.
	 */
	private int oldLatency;
	private final Label lbl, lsize;
	
	public FPSMeter() {
		setBackground(new Background("#99fff, #99900", "0, 0 1 1 0"));
		setAlignment(Pos.TOP_CENTER);
		TextFormat tf = new TextFormat().setColor(0xFFFFFFFF).setStyle(FontStyle.BOLD).setSize(14);
		lbl = new Label("FPS");
		lbl.setTextFormat(tf);
		lbl.setTextPadding(new Insets(-2, 3, 0, 3));
		lbl.setTextAlign(Pos.TOP_CENTER);
		lbl.setMinSize(50, 14);
		lsize = new Label();
		lsize.setMinHeight(16);
		lsize.setTextFormat(new TextFormat().setColor(0xCCFFFFFF).setSize(11));
		lsize.setTextPadding(new Insets(0, 3, 3, 3));
		lsize.setTextAlign(Pos.TOP_CENTER);
		VBox.setMargin(lsize, new Insets(-5, 0, 0, 0));
		addChildren(new Widget[]{lbl, lsize});
	}
	
	public void updateStageSize() {
		lsize.setText(Stage.width() + "x" + Stage.height());
	}
		
	@Override
	public void paint(G2D g2d) {
		counter.tick();
		int latency = counter.getLatency();
		// Text is only rebuilt on a change, so the average shown can lag until the latency next
		// differs.
		if (oldLatency != latency) {
			lbl.setText(latency + "/" + counter.getAverage());
			oldLatency = latency;
		}
		super.paint(g2d);
	}
}
