package com.ibm.team.foundation.common.treedifferencer;

import com.ibm.team.foundation.common.text.XMLString;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for XMLString.
 */
public class XMLTree implements ITree {

    /**
     * The tag is null for the root and for text nodes.
     */
    private String fTag;
    private String fAttributes;
    private XMLString fContent;
    private boolean fSelfClosing;

    private XMLTree fParent;
    /**
     * Returned live by getChildren, so adding to that list changes the tree. XMLTree does not
     * override equals or hashCode, so TreeDifference matches nodes by identity.
     */
    private List<ITree> fChildren = new ArrayList<ITree>();

    /**
     * Initialize an XMLTree with the parent tree
     * 
     * @param parent - parent node
     */
    public XMLTree(XMLTree parent) {
        // The parent's children list is not updated here; the caller must add this node to it.
        fParent = parent;
    }

    /**
     * whether this is a root node
     * 
     * @return true if a root node
     */
    protected boolean isRoot() {
        // Depends only on the parent link, not on the tag.
        if (fParent == null) {
            return true;
        }
        return false;
    }

    /**
     * 
     * Set the XMLString
     * 
     * @param content XMLString to set the content to
     * @return this
     */
    public XMLTree setContent(XMLString content) {
        fContent = content;
        return this;
    }

    /**
     * 
     * Get the XMLString
     * 
     * @return XMLString fContent
     */
    public XMLString getContent() {
        return fContent;
    }

    /**
     * Set the tag of this node
     * 
     * @return this
     */
    public XMLTree setTag(String tag) {
        fTag = tag;
        return this;
    }

    /**
     * Get the tag of this node
     * 
     * @return the tag, or null if there is none
     */
    public String getTag() {
        return fTag;
    }

    /**
     * Set the attributes of an tag
     */
    public XMLTree setAttributes(String attributes) {
        fAttributes = attributes;
        return this;
    }

    /**
     * Get the attributes of an tag
     */
    public String getAttributes() {
        return fAttributes;
    }

    /**
     * Set whether a tag is self closing
     */
    public XMLTree setSelfClosing(boolean selfClosing) {
        fSelfClosing = selfClosing;
        return this;
    }

    /**
     * If an XMLElement is self closing
     */
    public boolean isSelfClosing() {
        return fSelfClosing;
    }

    /**
     * Whether a tree is a text node.
     * 
     * @return true if the body is only a String containing no tags.
     */
    public boolean isTextNode() {
        // A childless root also counts as a text node, since its tag is null.
        if (getTag() == null && getChildren().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * For traversing over the tree
     * 
     * @return this node's parent
     */
    public XMLTree getParent() {
        return fParent;
    }

    /**
     * @see com.ibm.team.foundation.common.treedifferencer.ITree#getChildren()
     */
    @Override
    public List<ITree> getChildren() {
        return fChildren;
    }

}
