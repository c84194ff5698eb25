/*
 * Prices edits between XML trees for a tree comparator: inserting or deleting a node costs 1, and
 * a change costs 0 when the two nodes match and 1 otherwise.
 */
package com.ibm.team.foundation.common.treedifferencer;

/**
 * Cost function for an XML Tree. Each addition, removal or change costs 1.
 */
public class XMLTransformationCost implements ICost {

    @Override
    public int deletion(ITree t) {
        assert (t instanceof XMLTree);
        return 1;
    }

    @Override
    public int insertion(ITree t) {
        assert (t instanceof XMLTree);
        return 1;
    }

    @Override
    public int change(ITree ta, ITree tb) {
        assert (ta instanceof XMLTree);
        assert (tb instanceof XMLTree);

        XMLTree left = (XMLTree) ta;
        XMLTree right = (XMLTree) tb;

        // Two root nodes always match, whatever their content.
        if (left.isRoot() && right.isRoot()) {
            return 0;
        }
        // A tagged node matches when its tag and whole attribute string are equal; its children
        // are not looked at.
        if (left.getTag() != null) {
            if (!left.getTag().equals(right.getTag())) {
                return 1;
            }
            if (!left.getAttributes().equals(right.getAttributes())) {
                return 1;
            }
        } else {
            // A node without a tag, such as text, matches only on equal content.
            return left.getContent().equals(right.getContent()) ? 0 : 1;
        }
        return 0;
    }

}
