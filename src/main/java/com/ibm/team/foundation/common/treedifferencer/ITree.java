package com.ibm.team.foundation.common.treedifferencer;

import java.util.List;

/**
 * A tree. Basic unit for generic tree to tree comparison.
 */
public interface ITree {

    /**
     * The children of this node.
     * 
     * @return List of children.
     */
    List<ITree> getChildren();

}
