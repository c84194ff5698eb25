package com.ibm.team.foundation.common.treedifferencer;

import com.ibm.team.foundation.common.treedifferencer.TreeEdit.Operation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a found difference between two trees. Also contains a mapping
 * between the two, such that the edit operations to transform left to right are
 * given by this mapping.
 *
 */
public class TreeDifference {
    private final List<TreeEdit> fEdits;
    private final Map<ITree, ITree> fMapping;
    private final Map<ITree, TreeEdit> fChanged;
    private final Set<ITree> fAdded;
    private final Set<ITree> fRemoved;
    private final int fCost;

    /**
     * Create a tree difference object.
     * 
     * @param cost Cost (overall) of transformation
     * @param edits List of edits taking tree one to tree two.
     * @param mapping Mapping of the trees.
     * @param added Subtrees that were added
     * @param removed Subtrees that were deleted.
     */
    public TreeDifference(int cost, List<TreeEdit> edits, Map<ITree, ITree> mapping, Set<ITree> added, Set<ITree> removed) {
        // The collections are kept as passed, without copying. The getters return read-only views,
        // so any later change to the caller's collections shows through them.
        fEdits = edits;
        fCost = cost;
        fMapping = mapping;
        fAdded = added;
        fRemoved = removed;
        // Keyed by the new-tree node. Only edits with a non-zero change cost are CHANGE; zero-cost
        // pairs appear only in the mapping.
        fChanged = new HashMap<ITree, TreeEdit>();
        for (TreeEdit edit : fEdits) {
            if (edit.getOperation() == Operation.CHANGE) {
                fChanged.put(edit.getOtherNode(), edit);
            }
        }
    }

    /**
     * List of {@link TreeEdit} that transform Tree One to Tree Two.
     * 
     * @return Unmodifiable list of edits.
     */
    public List<TreeEdit> getEdits() {
        return Collections.unmodifiableList(fEdits);
    }

    /**
     * Mapping from nodes of the new tree to nodes of the old tree.
     * 
     * @return Unmodifiable map of nodes.
     */
    public Map<ITree, ITree> getMapping() {
        // Includes unchanged pairs as well as changed ones, so it covers every matched node, not
        // just edits.
        return Collections.unmodifiableMap(fMapping);
    }

    /**
     * Changed items. Key is the new item, value is the edit.
     * 
     * @return Unmodifiable map of edits.
     */
    public Map<ITree, TreeEdit> getChanged() {
        return Collections.unmodifiableMap(fChanged);
    }

    /**
     * 
     * Set of added items.
     * 
     * @return Unmodifiable set of added items.
     * 
     */
    public Set<ITree> getAdded() {
        return Collections.unmodifiableSet(fAdded);
    }

    /**
     * Set of removed items.
     * 
     * @return Unmodifiable set of removed items.
     */
    public Set<ITree> getRemoved() {
        return Collections.unmodifiableSet(fRemoved);
    }

    /**
     * Cost of transformation of Tree One to Tree Two.
     * 
     * @return Cost.
     */
    public int getCost() {
        return fCost;
    }

}
