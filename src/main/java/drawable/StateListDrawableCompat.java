/*
 * StateListState stores one state set per child, and every state change selects the first child
 * whose set matches. Drawables built from one constant state share its arrays until mutate clones
 * them. setConstantState has to run before onStateChange, because the match reads stateListState.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

/**
 * A drawable container that shows the child whose state set matches the current state,
 * falling back to the child registered for {@link StateSet#WILD_CARD}.
 */
@SuppressLint("RestrictedAPI")
public class StateListDrawableCompat extends DrawableContainerCompat {

    public StateListState stateListState;
    public boolean mutated;

    public StateListDrawableCompat(StateListState state, Resources res) {
        // The state is installed first because onStateChange below reads stateListState.
        setConstantState(new StateListState(state, this, res));
        onStateChange(getState());
    }

    public StateListDrawableCompat(StateListState state) {}

    @Override
    public ContainerState cloneConstantState() {
        return newState();
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        super.applyTheme(t);
        onStateChange(getState());
    }

    @Override
    public void setConstantState(ContainerState state) {
        containerState = state;
        int index = currentIndex;
        if (index >= 0) {
            Drawable drawable = state.getChild(index);
            currentDrawable = drawable;
            if (drawable != null) {
                prepareDrawable(drawable);
            }
        }
        lastDrawable = null;

        // Any other ContainerState type leaves the previous stateListState in place.
        if (state instanceof StateListState) {
            stateListState = (StateListState) state;
        }
    }

    public StateListState newState() {
        return new StateListState(stateListState, this, null);
    }

    @Override
    public Drawable mutate() {
        if (!mutated) {
            super.mutate();
            // Runs once per drawable, giving it its own copy of the state sets so that edits do
            // not reach other drawables sharing the state.
            stateListState.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] state) {
        final boolean changed = super.onStateChange(state);

        // The first match wins. For example, state {pressed, enabled} against children [{enabled},
        // {pressed}] picks index 0.
        int idx = stateListState.findStateIndex(state);
        // If the WILD_CARD lookup also returns -1, that -1 is passed to selectDrawable.
        if (idx < 0) {
            idx = stateListState.findStateIndex(StateSet.WILD_CARD);
        }

        // selectDrawable runs even when super reported a change, because it sits on the left of
        // the ||.
        return selectDrawable(idx) || changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    public static class StateListState extends DrawableContainerCompat.ContainerState {
        public int[][] stateSets;

        public StateListState(StateListState orig,
                              StateListDrawableCompat owner, Resources res) {
            super(orig, owner, res);

            // A copy shares the original's stateSets array until mutate. A fresh state gets one
            // null slot per children entry.
            if (orig != null) {
                this.stateSets = orig.stateSets;
            } else {
                this.stateSets = new int[this.children.length][];
            }
        }

        @Override
        public void mutate() {
            final int[][] states = this.stateSets;
            final int[][] nonNullStates = new int[states.length][];
            for (int i = states.length - 1; i >= 0; i--) {
                nonNullStates[i] = states[i] != null ? states[i].clone() : null;
            }
            this.stateSets = nonNullStates;
        }

        public int findStateIndex(int[] stateSet) {
            final int N = this.childCount;
            final int[][] stateSets = this.stateSets;
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            return new StateListDrawableCompat(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new StateListDrawableCompat(this, res);
        }
    }
}
