/*
 * Buffers events for another manager and replays them on it when execute is called. Each incoming
 * event becomes a command appended to one of two lists. execute swaps the lists, so new events
 * collect in one while the other is replayed and cleared. Consecutive moves merge into the latest.
 * An event that hits an impatient listener flushes the pending commands and is delivered at once,
 * and listener registration passes straight through.
 */
package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.keyboard.KeyEvent;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StackedEventManager extends EventManager {

    protected static Log logger = Logger.getLogger(StackedEventManager.class);

    /**
     * False only until the first push; after that, every execute or cancel that finds commands
     * swaps the lists.
     */
    private boolean canSwitch;
    /**
     * Which list is being filled once swapping has begun: cmdListA when true, cmdListB when false.
     */
    private boolean first = true;
    private Set<InteractionListener> impatients = new HashSet<>();
    /**
     * While false, push runs each command on real immediately instead of buffering it.
     */
    private boolean stacking = true;
    private EventManager real;

    /**
     * The list new commands are appended to; always cmdListA or cmdListB.
     */
    private List<Cmd> commands;
    private List<Cmd> cmdListA;
    private List<Cmd> cmdListB;
    /**
     * Set by a swap, so the next push resets prev and clears the new list before appending.
     */
    private boolean switched;
    /**
     * Last command appended to commands, used to merge moves.
     */
    private Cmd prev;

    /**
     * Returns the list to replay and makes the other list the target of pushes. Trace: with first
     * true and commands A, a swap sets commands to B and first to false and returns A; the next
     * swap sets commands to A and first to true and returns B. Before any push it returns the
     * current list without swapping.
     */
    protected List<Cmd> nextList() {
        List<Cmd> list;
        if(!canSwitch) {
            list = first ? cmdListA : cmdListB;
        } else {
            commands = first ? cmdListB : cmdListA;
            switched = true;
            first = !first;
            list = !first ? cmdListA : cmdListB;
        }
        return list;
    }

    public StackedEventManager(EventManager real) {
        this.real = real;
        cmdListA = new ArrayList<>(10);
        cmdListB = new ArrayList<>(10);
        commands = cmdListA;
    }

    protected void push(Cmd cmd) {
        if(!isStacking()) {
            cmd.execute(real);
        } else {
            canSwitch = false;

            // prev must be dropped here because it belongs to the list handed to execute, and
            // merging into it would overwrite an element of the wrong list.
            if(switched) {
                commands.clear();
                prev = null;
                switched = false;
            }

            // consecutive moves collapse into the latest one
            if(prev != null && cmd.interaction() == Cmd.MOVE && prev.interaction() == cmd.interaction()) {
                // Example: START, MOVE m1, MOVE m2 leaves START, m2; any other command in between,
                // a TRACK included, stops the merge.
                commands.set(commands.size() - 1, cmd);
                prev = cmd;
                canSwitch = true;
            } else {
                prev = cmd;
                commands.add(cmd);
                canSwitch = true;
            }
        }
    }

    protected final void push(int interaction, InteractionEvent event) {
        push(new EventCmd(interaction, event));
    }

    /**
     * Replays the filled list against real in order and then clears it; later pushes go to the
     * other list.
     */
    @Override
    public void execute() {
        if(!cmdListA.isEmpty() || !cmdListB.isEmpty()) {
            final List<Cmd> cmdlist = nextList();
            for(int i = 0, size = cmdlist.size(); i < size; i++) {
                Cmd cmd = cmdlist.get(i);
                cmd.execute(real);
            }
            cmdlist.clear();
        }
    }

    /**
     * Discards the pending list instead of replaying it; real gets one onInteractionCancel for
     * each START found in it.
     */
    public void cancel() {
        if(!cmdListA.isEmpty() || !cmdListB.isEmpty()) {
            final List<Cmd> cmdlist = nextList();
            for(int i = 0; i < cmdlist.size(); i++) {
                Cmd cmd = cmdlist.get(i);
                if(cmd.interaction() == Cmd.START) {
                    real.onInteractionCancel();
                }
            }
            cmdlist.clear();
        }
    }

    @Override
    public Collection<InteractionListener> getListeners() {
        return real.getListeners();
    }

    @Override
    public void registerListener(InteractionListener listener) {
        // Impatient status is read only at registration.
        if(listener.isImpatient()) {
            impatients.add(listener);
        }
        real.registerListener(listener);
    }

    @Override
    public void unregisterListener(InteractionListener listener) {
        impatients.remove(listener);
        real.unregisterListener(listener);
    }

    @Override
    public void unregisterAll() {
        impatients.clear();
        real.unregisterAll();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        if(!isDisabled()) {
            // If an impatient listener is hit, pending commands are replayed first to keep order,
            // and then this event goes straight to real. Stacking is off meanwhile, so any push
            // made during dispatch, such as setDisabled, runs at once.
            if(!impatients.isEmpty()) {
                for(InteractionListener l : impatients) {
                    if(l.hitTest(event)) {
                        setStacking(false);
                        execute();
                        real.onInteractionStart(event);
                        setStacking(true);
                        return;
                    }
                }
            }
            push(Cmd.START, event);
        }
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        if(!isDisabled()) {
            if(!impatients.isEmpty()) {
                for(InteractionListener l : impatients) {
                    if(l.hitTest(event)) {
                        setStacking(false);
                        execute();
                        real.onInteractionMove(event);
                        setStacking(true);
                        return;
                    }
                }
            }
            push(Cmd.MOVE, event);
        }
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        if(!isDisabled()) {
            if(!impatients.isEmpty()) {
                for(InteractionListener l : impatients) {
                    if(l.hitTest(event)) {
                        setStacking(false);
                        execute();
                        real.onInteractionEnd(event);
                        setStacking(true);
                        return;
                    }
                }
            }
            push(Cmd.END, event);
        }
    }

    @Override
    public void onInteractionCancel() {
        if(!isDisabled()) {
            // Cancel is always buffered, with a null event, even when impatient listeners exist.
            push(Cmd.CANCEL, null);
        }
    }

    @Override
    public void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started) {
        if(!isDisabled()) {
            // Tracks are never merged and never bypass the buffer.
            push(new TrackCmd(pointer, time, x, y, started));
        }
    }

    @Override
    public void onInteractionCustomEvent(InteractionEvent event) {
        if(!isDisabled()) {
            if(!impatients.isEmpty()) {
                for(InteractionListener l : impatients) {
                    if(l.hitTest(event)) {
                        setStacking(false);
                        execute();
                        real.onInteractionCustomEvent(event);
                        setStacking(true);
                        return;
                    }
                }
            }
            push(Cmd.CUSTOM, event);
        }
    }

    @Override
    public void onInteractionKey(KeyEvent event) {
        if(!isDisabled()) {
            if(!impatients.isEmpty()) {
                for(InteractionListener l : impatients) {
                    // Any keyboard-trackable impatient listener triggers immediate delivery; keys
                    // get no hit test.
                    if(l.isKeyboardTrackable()) {
                        setStacking(false);
                        execute();
                        real.onInteractionKey(event);
                        setStacking(true);
                        return;
                    }
                }
            }
            push(new KeyCmd(event));
        }
    }

    @Override
    public void setDisabled(boolean value) {
        // While stacking, disabling drops the commands not yet replayed from the list being filled
        // and queues DISABLE, while enabling queues ENABLE. super then sets this manager's own
        // flag at once, so new events are refused immediately while real changes state only when
        // the queue is replayed.
        if(isStacking()) {
            Cmd cmd = ENABLE;
            if(value) {
                commands.clear();
                cmd = DISABLE;
            }
            push(cmd);
        } else {
            real.setDisabled(value);
        }
        super.setDisabled(value);
    }

    /**
     * DISABLE inside this body resolves to Cmd's inherited int constant 10, not to the field being
     * defined.
     */
    private final Cmd DISABLE = new Cmd() {
        @Override
        protected int interaction() {
            return DISABLE;
        }

        @Override
        public void execute(EventManager mgr) {
            mgr.setDisabled(true);
        }
    };
    /**
     * Likewise returns Cmd's int constant ENABLE, 11.
     */
    private final Cmd ENABLE = new Cmd() {
        @Override
        protected int interaction() {
            return ENABLE;
        }

        @Override
        public void execute(EventManager mgr) {
            mgr.setDisabled(false);
        }
    };

    private boolean isStacking() {
        return stacking;
    }

    private void setStacking(boolean stacking) {
        this.stacking = stacking;
    }

    /**
     * A deferred call on a manager; interaction() gives its kind, which drives move merging, the
     * START search in cancel and toString.
     */
    static abstract class Cmd {
        static final int START = 0;
        static final int END = 1;
        static final int MOVE = 2;
        static final int CUSTOM = 3;
        static final int CANCEL = 4;
        static final int TRACK = 5;
        static final int KEY = 6;
        /**
         * Codes 10 and 11 mark the enable and disable commands, which carry no event.
         */
        static final int DISABLE = 10;
        static final int ENABLE = 11;

        public String toString() {
            String s;
            switch(interaction()) {
                case START:
                    s = "START";
                    break;
                case END:
                    s = "END";
                    break;
                case MOVE:
                    s = "MOVE";
                    break;
                case CUSTOM:
                    s = "CUSTOM";
                    break;
                case CANCEL:
                    s = "CANCEL";
                    break;
                case TRACK:
                    s = "TRACK";
                    break;
                case KEY:
                    s = "KEY";
                    break;
                case DISABLE:
                    s = "DISABLE";
                    break;
                case ENABLE:
                    s = "ENABLE";
                    break;
                default:
                    s = "Cmd #" + interaction() + "}";
            }
            return s;
        }

        protected abstract int interaction();

        public abstract void execute(EventManager mgr);
    }

    static class EventCmd extends Cmd {
        private int interaction;
        private InteractionEvent event;

        EventCmd(int interaction, InteractionEvent event) {
            this.interaction = interaction;
            this.event = event;
        }

        @Override
        protected int interaction() {
            return interaction;
        }

        /**
         * Only the five event kinds are dispatched, and any other code does nothing; CANCEL
         * ignores the event, which is null when pushed by onInteractionCancel.
         */
        @Override
        public void execute(EventManager mgr) {
            switch(interaction) {
                case START:
                    mgr.onInteractionStart(event);
                    break;
                case END:
                    mgr.onInteractionEnd(event);
                    break;
                case MOVE:
                    mgr.onInteractionMove(event);
                    break;
                case CUSTOM:
                    mgr.onInteractionCustomEvent(event);
                    break;
                case CANCEL:
                    mgr.onInteractionCancel();
                    break;
            }
        }
    }

    /**
     * Holds the track arguments until replay.
     */
    static class TrackCmd extends Cmd {
        private Pointer p;
        private double time;
        private float x, y;
        private boolean iStarted;

        TrackCmd(final Pointer p, final double time, final float x, final float y, final boolean iStarted) {
            this.p = p;
            this.time = time;
            this.x = x;
            this.y = y;
            this.iStarted = iStarted;
        }

        @Override
        protected int interaction() {
            return TRACK;
        }

        @Override
        public void execute(EventManager mgr) {
            mgr.onInteractionTrack(p, time, x, y, iStarted);
        }
    }

    /**
     * Holds a key event until replay.
     */
    static class KeyCmd extends Cmd {
        private KeyEvent event;

        KeyCmd(KeyEvent event) {
            this.event = event;
        }

        @Override
        protected int interaction() {
            return KEY;
        }

        @Override
        public void execute(EventManager mgr) {
            mgr.onInteractionKey(event);
        }
    }
}
