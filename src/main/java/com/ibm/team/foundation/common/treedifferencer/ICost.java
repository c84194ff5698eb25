package com.ibm.team.foundation.common.treedifferencer;

/**
 * Cost function for editing a tree.
 */
public interface ICost {
    /**
     * Cost of deleting a subtree.
     * 
     * @param t root of the subtree to be deleted.
     * @return The fee.
     */
    public int deletion(ITree t);

    /**
     * Cost of inserting a subtree.
     * 
     * @param t Root of the subtree to be inserted.
     * @return The fee.
     */
    public int insertion(ITree t);

    /**
     * Cost of replacing the subtree rooted at ta with the subtree rooted at tb.
     * 
     * @param ta subtree being replaced
     * @param tb replacing subtree
     * @return The fee.
     */
    public int change(ITree ta, ITree tb);
}
