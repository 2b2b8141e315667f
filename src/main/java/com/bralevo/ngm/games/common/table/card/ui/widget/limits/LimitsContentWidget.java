/*
 * Shows limit rows as a scrollable table in which each row carries an image toggle, and all
 * toggles share one ToggleGroup that defines the selection. setData rebuilds the rows, the toggles
 * list and the group, then selects the first row. Selection by index maps onto the toggles list,
 * so the row order equals the data order. Row toggles cancel a press when the pointer moved during
 * it.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.limits;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.games.common.table.card.ui.widget.ScrollSelectTable;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.common.ToggleGroup;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.ImageToggle;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

public class LimitsContentWidget extends ScrollSelectTable {

    protected JMObject<JMNode> toggleCfg;

    protected final List<Toggle> toggles = new ArrayList<>();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The existing toggleCfg is passed as the default when the cfg has no "toggle" entry.
        toggleCfg = JMM.toObject(cfg.get("toggle", toggleCfg));
    }

    @Override
    public void setSelectedIndex(int index) {
        // Any index outside the list, including -1, clears the selection.
        if (index >= 0 && index < toggles.size()) {
            toggleGroup.selectToggle(toggles.get(index));
        } else {
            toggleGroup.selectToggle(null);
        }
    }

    @Override
    public int getSelectedIndex() {
        // Returns -1 when no toggle is selected.
        return toggles.indexOf(toggleGroup.getSelectedToggle());
    }

    @Override
    public void setData(List<List<String>> data) {
        // clear content
        content.removeChildren();
        // A fresh group replaces the old one so toggles from the removed rows no longer take part
        // in selection.
        toggleGroup = new ToggleGroup();
        toggles.clear();
        if (data != null) {
            for (List<String> rowData : data) {
                Panel row = createRow(rowData, rowCfg);
                ImageToggle toggle = createToggle(toggleGroup, toggleCfg);
                row.addChildren(toggle);
                // The toggle is sent behind the row's cells so that the cells draw over it.
                toggle.sendToBack();
                toggles.add(toggle);
                content.addChildren(row);
            }
            if (!toggles.isEmpty()) {
                toggles.get(0).setSelected(true);
            }
            // The content ratio is updated only for non-null data; null leaves the table empty
            // with no selection.
            updateContentRatio();
        }
    }

    protected ImageToggle createToggle(ToggleGroup toggleGroup, JMObject<JMNode> cfg) {
        ImageToggle toggle = new LimitsRow();
        toggle.setup(cfg);
        toggle.setToggleGroup(toggleGroup);
        return toggle;
    }

    protected Panel createRow(List<String> rowData, JMObject<JMNode> cfg) {
        Panel row = Widgets.createAndSetupWidget(cfg);
        for (int i = 0; i < row.getChildren().size(); i++) {
            Widget cell = row.getChildren().get(i);
            if ("value".equals(cell.getId())) {
                // Cells with id "value" take entries from the front of rowData in child order,
                // removing them from the caller's list; it needs at least as many entries as there
                // are value cells.
                String cellData = rowData.remove(0);
                ((Labeled) cell).setText(cellData);
            }
        }
        return row;
    }

    protected class LimitsRow extends SelectTable.Row {

        @Override
        public void onInteractionEnd(InteractionEvent event) {
            IPoint2D interactionLength = getLastInteractionDistance();
            // Only a move along both axes cancels, since the product is used: (3, 2) gives 6 and
            // cancels, while (10, 0) gives 0 and still selects.
            if (Math.abs(interactionLength.x() * interactionLength.y()) > 1) {
                onInteractionCancel();
            }
            super.onInteractionEnd(event);
        }
    }
}
