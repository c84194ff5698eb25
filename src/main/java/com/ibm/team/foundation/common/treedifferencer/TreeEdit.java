package com.ibm.team.foundation.common.treedifferencer;

/**
 * An edit operation to transform the first tree to the second.
 */
public class TreeEdit {
    private final Operation fOperation;
    private final ITree fNode1;
    private final ITree fNode2;

    /**
     * Edit operation.
     */
    public enum Operation {
        /**
         * Nothing changed.
         */
        NO_CHANGE,
        /**
         * The nodes changed, but the subtrees are similar enough to be considered editable.
         */
        CHANGE,
        /**
         * The node is an insertion.
         */
        INSERTION,
        /**
         * The node is deleted.
         */
        DELETION
    }

    /**
     * create a tree edit object.
     * 
     * @param operation Type of operation.
     * @param node1 Node the edit is working on (for insertion and deletion) or in the case of a change, it is the first node.
     * @param node2 Node the edit is working on (only for CHANGE).
     */
    public TreeEdit(Operation operation, ITree node1, ITree node2) {
        // As built by TreeComparator, node1 is the new-tree node for INSERTION and the old-tree
        // node otherwise. node2 is set only for change pairs, and a NO_CHANGE joining two chains
        // has both nodes null.
        fOperation = operation;
        fNode1 = node1;
        fNode2 = node2;
    }

    /**
     * Type of operation
     * 
     * @return Operation for this TreeEdit.
     */
    public Operation getOperation() {
        return fOperation;
    }

    /**
     * The Node the edit operation is working on.
     * 
     * @return Node (if it is an insertion) or the node in the old tree.
     */
    public ITree getNode() {
        // For an insertion this is a node of the new tree.
        return fNode1;
    }

    /**
     * Node the edit operation is working on for CHANGE.
     * 
     * @return Node in the new tree or null.
     */
    public ITree getOtherNode() {
        return fNode2;
    }
}
