package com.ibm.team.foundation.common.treedifferencer;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.foundation.common.textdifferencer.IDiffFormat;
import com.ibm.team.foundation.common.textdifferencer.TextDifferencer;

import java.util.Iterator;
import java.util.Map;

/**
 *
 * Creates a diff between two XML Strings. It won't do any pretty printing, but attributes are not ignored when comparing nodes, but only whether
 * they are different as a whole.
 *
 */
public class XMLStringDifferencer {

    /**
     * Create an XMLString showing the difference between A and B. Difference is marked with {@code <del> </del>} tags for deleted parts, and
     * {@code <ins> </ins>} tags for inserted parts.
     * 
     * @param a old document
     * @param b new document
     * @return Difference from a to b.
     */
    public XMLString diff(XMLString a, XMLString b) {
        return diff(a, b, new TextDifferencer.DefaultFormat());
    }

    /**
     * Create an XMLString showing the difference between A and B. Difference is formatted according to format object.
     * 
     * @param a old document
     * @param b new document
     * @param format Format Object for formatting difference elements.
     * @return Difference from a to b.
     */
    public XMLString diff(XMLString a, XMLString b, IDiffFormat format) {

        XMLTree oldTree = new XMLTreeParser().parse(a);
        XMLTree newTree = new XMLTreeParser().parse(b);
        TreeDifference difference = new TreeComparator().findDifferences(oldTree, newTree, new XMLTransformationCost());

        StringBuilder result = new StringBuilder();
        // Output is produced by walking the new tree only. Old content appears only through
        // deleted() markup, placed among the new siblings.
        process(newTree, difference, result, format);

        return XMLString.createFromXMLText(result.toString());
    }

    /**
     * Process an XMLTree node and its children
     * 
     * @param node Node of the new tree
     * @param d Difference between old and new
     * @param result diff between old and new
     * @param format Format Object for formatting difference elements.
     * 
     */
    private void process(XMLTree node, TreeDifference d, StringBuilder result, IDiffFormat format) {
        // The order of checks matters: a removed old parent outranks a change, which outranks an
        // addition.
        boolean isAdded = d.getAdded().contains(node);
        boolean isChanged = d.getChanged().containsKey(node);

        XMLTree oldNode = (XMLTree) d.getMapping().get(node);
        // The mapping is keyed by new-tree nodes. If the matched old node's parent was deleted,
        // the whole node is emitted as inserted and its subtree is not visited.
        boolean wasParentRemoved = oldNode != null ? d.getRemoved().contains(oldNode.getParent()) : false;

        if (wasParentRemoved) {
            result.append(format.inserted(node.getContent().getXMLText()));
        } else if (isChanged) {
            processChange(node, d, result, format);
        } else if (isAdded) {
            processAddition(node, d, result, format);
        } else {
            // Even an unchanged node is rebuilt from its tag, attributes and children, so that
            // changes deeper in the subtree still get marked.
            result.append(format.unchanged(outerHtml(node, d, format)));
        }

    }

    /**
     * It's a change. If its both text nodes, it was a change; otherwise, the node is both added and removed
     * (replaced)
     * 
     * @param node New Node
     * @param d Tree difference between old and new
     * @param result diff sting
     * @param format Format Object for formatting difference elements.
     */
    private void processChange(XMLTree node, TreeDifference d, StringBuilder result, IDiffFormat format) {
        // isChanged held for this node, so the lookup is never null here.
        XMLTree original = (XMLTree) d.getChanged().get(node).getNode();

        // Two text nodes get a finer text diff. Any other pair is shown as the whole old content
        // deleted, followed by the whole new content inserted.
        if (node.isTextNode() && original.isTextNode()) {
            result.append(TextDifferencer.diff(original.getContent().getXMLText(),
                    node.getContent().getXMLText(), format, null));
        } else {
            result.append(format.deleted(original.getContent().getXMLText()));
            result.append(format.inserted(node.getContent().getXMLText()));

        }
    }

    /**
     * Node is an addition. Add deletion markup for non-added children.
     * 
     * @param node New Node being added
     * @param d Tree difference between old and new
     * @param result diff string
     * @param format Format Object for formatting difference elements.
     */
    private void processAddition(XMLTree node, TreeDifference d, StringBuilder result, IDiffFormat format) {
        // Only direct children are checked. Children that are not insertions themselves are
        // emitted as deleted before the node's full content is emitted as inserted.
        for (ITree c : node.getChildren()) {

            if (!d.getAdded().contains(c)) {
                result.append(format.deleted(((XMLTree) c).getContent().getXMLText()));
            }
        }

        result.append(format.inserted(node.getContent().getXMLText()));
    }

    /**
     * Get the outer html of a node. but with strikes.
     * 
     * @param node New Node being added
     * @param d Tree difference between old and new
     * @param format Format Object for formatting difference elements.
     * 
     * @return the String of the next html segment
     */
    private String outerHtml(XMLTree node, TreeDifference d, IDiffFormat format) {

        StringBuilder content = new StringBuilder();
        startTag(node, content);

        content(node, d, format, content);

        endTag(node, content);

        return content.toString();
    }

    /**
     * start tag of a node. Nothing for root.
     * 
     * @param node Node to build start tag for
     * @param content Result string of html content of a node
     */
    private void startTag(XMLTree node, StringBuilder content) {
        // The root has no tag and contributes no markup of its own, only its children. A space
        // always follows the tag name, before the attribute string.
        if (node.getTag() != null) { // ignoring root
            content.append("<").append(node.getTag()).append(" ").append(node.getAttributes());
            if (node.isSelfClosing()) {
                content.append("/");
            }
            content.append(">");
        }
    }

    /**
     * content of a tag. Needs to recursivly call process for matched children.
     * 
     * @param node Node to build start tag for
     * @param d tree difference between old document and new one
     * @param format Format Object for formatting difference elements.
     * @param content Result string of html content of a node
     */

    private void content(XMLTree node, TreeDifference d, IDiffFormat format, StringBuilder content) {

        // Self-closing nodes have no body. A childless node emits its stored content unchanged.
        if (node.isSelfClosing()) {
            return;
        } else if (node.getChildren().size() == 0) { /* either a text node or an empty tag */
            content.append(node.getContent());
            return;
        }

        /* children of old tree */
        Map<ITree, ITree> m = d.getMapping();
        ITree originalNode = m.get(node);
        // If the new node has no match in the old tree, no old children are scanned and no
        // deletions are emitted under it.
        Iterator<ITree> oldChildrenIt = originalNode != null ? originalNode.getChildren().iterator() : null;

        /* children of new tree */
        Iterator<ITree> childrenIt = node.getChildren().iterator();

        /* iterate through children and do something */
        while (childrenIt.hasNext()) {
            ITree c = childrenIt.next();

            ITree oldChild = m.get(c);
            // Old children skipped before the match are emitted as deleted only if they are in the
            // removed set; other skipped ones emit nothing. If the match is not found ahead, the
            // iterator is used up here, and every later removed child is emitted at this point.
            if (oldChild != null && oldChildrenIt != null) {

                /* loop through old list until child is there. Sets up for change/add later */
                while (oldChildrenIt.hasNext()) {
                    ITree c2 = oldChildrenIt.next();
                    if (c2 == oldChild) { /* found! */
                        break;
                    } /* didn't find child, catch possible removed node */
                    if (d.getRemoved().contains(c2)) { /* delete */
                        content.append(format.deleted(((XMLTree) c2).getContent().getXMLText()));
                    }
                }
            }

            /* change/add this node, something is there. */
            process((XMLTree) c, d, content, format);
        }

        /* Nodes at the end may have been deleted. Catch them and mark */
        while (oldChildrenIt != null && oldChildrenIt.hasNext()) {
            ITree c = oldChildrenIt.next();
            if (d.getRemoved().contains(c)) { /* delete */
                content.append(format.deleted(((XMLTree) c).getContent().getXMLText()));
            }
        }

    }

    /**
     * print end tag
     * 
     * @param node old node
     * @param content diff String markup
     */

    private void endTag(XMLTree node, StringBuilder content) {
        // The root and self-closing nodes get no end tag; the start tag already closed itself with
        // "/".
        if (!node.isSelfClosing() && node.getTag() != null) {
            content.append("</").append(node.getTag()).append(">");
        }
    }
}
