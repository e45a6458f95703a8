package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.view.View;

/**
 * @desc view finder
 */
public final class ViewFinder {
    /**
     * activity instance
     */
    public Activity activity;
    /**
     * view instance
     */
    public View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    /**
     * find view in the held view, else in the activity
     *
     * @param id view id
     * @return view instance
     */
    public View findView(int id) {
        if (this.view != null) {
            return this.view.findViewById(id);
        } else if (activity != null) {
            return activity.findViewById(id);
        } else {
            return null;
        }
    }


    /**
     * find nested view
     *
     * @param id       child view id
     * @param parentId parent view id
     * @return view instance
     */
    public View findNestedView(int id, int parentId) {
        View parentView = parentId > 0 ? findView(parentId) : null;
        return parentView != null ? parentView.findViewById(id) : findView(id);
    }

    /**
     * find nested view by child and parent id pair
     *
     * @param intPair child id and parent id
     * @return view instance
     */
    public View findViewById(IntPair intPair) {
        return findNestedView(intPair.first, intPair.second);
    }
}
