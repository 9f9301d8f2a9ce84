package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.text.TextUtils;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids for template views. Every node gets a fresh id; a node with a template id ("title")
 * is also registered under that name, so layout rules and lookups by name find it.
 */
public class ViewIdGenerator {
    public static ViewIdGenerator instance;

    public final Map<String, Integer> idMap = new HashMap<>();

    public static synchronized ViewIdGenerator getInstance() {
        if (instance == null) {
            instance = new ViewIdGenerator();
        }
        return instance;
    }

    public int generateId() {
        return View.generateViewId();
    }

    public int nextId() {
        return generateId();
    }

    /**
     * Gives ids to the node and all nodes under it, parents before children.
     */
    public void assignIds(IView node) {
        if (node == null) {
            return;
        }
        int id = generateId();
        node.setIntId(id);
        if (!TextUtils.isEmpty(node.getId())) {
            idMap.put(node.getId(), id);
        }
        if (node.getChild() != null) {
            for (IView child : node.getChild()) {
                assignIds(child);
            }
        }
    }

    /**
     * The root of the template tree the node belongs to.
     */
    public static IView findView(IView node) {
        IView current = node;
        while (current != null && current.getParent() != null) {
            current = current.getParent();
        }
        return current;
    }

    /**
     * The view registered under the name within the built view of the given node, or null.
     */
    public static View findView(String name, IView root) {
        IView match = findNode(root, name);
        if (root == null || root.getView() == null || match == null) {
            return null;
        }
        return match.getView();
    }

    private static IView findNode(IView node, String name) {
        if (node == null) {
            return null;
        }
        if (!TextUtils.isEmpty(node.getId()) && node.getId().equals(name)) {
            return node;
        }
        if (node.getChild() != null) {
            for (IView child : node.getChild()) {
                IView found = findNode(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
