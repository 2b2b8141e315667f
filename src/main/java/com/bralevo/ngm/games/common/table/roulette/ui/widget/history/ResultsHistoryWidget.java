package com.bralevo.ngm.games.common.table.roulette.ui.widget.history;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of winning numbers: keeps the last "size" numbers and writes them into the labels
 * "@result" (newest first).
 */
public class ResultsHistoryWidget extends Panel implements IResultsHistoryWidget {

    protected int size = 10;
    protected final List<Integer> results = new ArrayList<>();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        size = cfg.getInt("size", size);
    }

    @Override
    public void addResult(int winningNumber) {
        results.add(0, winningNumber);
        while (results.size() > size) {
            results.remove(results.size() - 1);
        }
        refresh();
    }

    @Override
    public void setResults(List<Integer> newResults) {
        results.clear();
        if (newResults != null) {
            for (int i = 0; i < newResults.size() && i < size; i++) {
                results.add(newResults.get(i));
            }
        }
        refresh();
    }

    @Override
    public List<Integer> getResults() {
        return new ArrayList<>(results);
    }

    protected void refresh() {
        List<Labeled> labels = lookupAll("@result");
        for (int i = 0; i < labels.size(); i++) {
            Labeled label = labels.get(i);
            if (i < results.size()) {
                label.setText(String.valueOf(results.get(i)));
                label.setVisible(true);
            } else {
                label.setText("");
                label.setVisible(false);
            }
        }
    }

    /** The color of a pocket, from the table config (green when unknown). */
    protected PocketColor colorOf(int number) {
        PocketColor color = RouletteGame.config().getTableConfig() != null
                ? RouletteGame.config().getTableConfig().getPocketColorsMap().get(number) : null;
        return color != null ? color : PocketColor.GREEN;
    }
}
