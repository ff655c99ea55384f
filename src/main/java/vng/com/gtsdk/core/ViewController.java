/*
 * Base for SDK screens, each built from one layout resource.
 */
package vng.com.gtsdk.core;

import android.view.View;

import vng.com.gtsdk.core.helper.Utils;

/**
 * One SDK screen: the layout is inflated at construction; GTSDK.presentController shows it.
 */
public abstract class ViewController {
    protected View view;

    protected ViewController(int layoutResId) {
        view = Utils.getActivity().getLayoutInflater().inflate(layoutResId, null);
        // Runs inside this constructor, before subclass field initialisers, so it can use view but
        // not the subclass's own fields.
        setupLocalizable();
    }

    protected abstract void setupLocalizable();
}
