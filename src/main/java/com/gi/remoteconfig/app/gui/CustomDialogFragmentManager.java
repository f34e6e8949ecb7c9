/*
 * Builds a themed Dialog from either a layout resource id or a ready-made View, then applies click
 * listeners, texts, images, an optional start animation and a final event callback to views found
 * by id inside it. The public constructors all delegate to one private constructor that stores the
 * shared state, resets the layout and listener defaults and retains the instance; each public
 * constructor then sets either the layout id or the view, plus the event listener. onCreateDialog
 * applies its steps in a fixed order: the content view is set first because every later
 * findViewById searches it. onDestroyView clears the dismiss message so the retained instance is
 * not removed when its old dialog goes away.
 */
package com.gi.remoteconfig.app.gui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.remoteconfig.app.gui.data.OnEventListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;

import java.util.ArrayList;
import java.util.List;

/**
 * Context, theme, views and listeners are passed through constructors and not through arguments,
 * so the instance is retained across a configuration change; one that the framework re-creates
 * with the no-argument constructor has none of them and closes.
 */
@SuppressLint("ValidFragment")
public class CustomDialogFragmentManager extends DialogFragment {
    /**
     * Sentinel for "no layout id given"; while layoutToInflate holds it, onCreateDialog uses
     * viewDialog as the content instead.
     */
    private static final int NO_LAYOUT_VALUE = -1;
    private Context context;
    private int theme;
    private View viewDialog;
    private int resourceToAnimate;
    private Animation animation;
    /**
     * Each entry pairs a view id with what to apply to that view; a null list skips its loop
     * entirely.
     */
    private List<ResourceWithClickListener> listResourceWithClickListener;
    private List<ResourceWithCustomText> listResourceWithCustomText;
    private List<ResourceWithCustomImage> listResourceWithCustomImage;
    private int layoutToInflate;
    /**
     * Called last in onCreateDialog with the finished dialog, so it sees every change the lists
     * made.
     */
    private OnEventListener onEventListener;

    public CustomDialogFragmentManager() {
    }

    public CustomDialogFragmentManager(Context context, int theme,
                                       int resourceToAnimate, Animation animation,
                                       List<ResourceWithClickListener> listResourceWithClickListener, OnEventListener onEventListener, int layoutToInflate) {
        // Text and image lists are empty here, so their loops in onCreateDialog run zero times.
        // layoutToInflate and onEventListener are assigned after this(...) because the private
        // constructor resets them to NO_LAYOUT_VALUE and null.
        this(context, theme, resourceToAnimate, animation, listResourceWithClickListener, new ArrayList<ResourceWithCustomText>(), new ArrayList<ResourceWithCustomImage>());
        this.layoutToInflate = layoutToInflate;
        this.onEventListener = onEventListener;
    }

    public CustomDialogFragmentManager(Context context, int theme,
                                       int resourceToAnimate, Animation animation,
                                       List<ResourceWithClickListener> listResourceWithClickListener, OnEventListener onEventListener, View viewDialog) {
        // layoutToInflate stays at NO_LAYOUT_VALUE on this path, which is what sends
        // onCreateDialog to the viewDialog branch.
        this(context, theme, resourceToAnimate, animation, listResourceWithClickListener, new ArrayList<ResourceWithCustomText>(), new ArrayList<ResourceWithCustomImage>());
        this.viewDialog = viewDialog;
        this.onEventListener = onEventListener;
    }

    public CustomDialogFragmentManager(Context context, int theme,
                                       int resourceToAnimate, Animation animation,
                                       List<ResourceWithClickListener> listResourceWithClickListener,
                                       List<ResourceWithCustomText> listResourceWithCustomText, OnEventListener onEventListener, int layoutToInflate) {
        this(context, theme, resourceToAnimate, animation, listResourceWithClickListener, listResourceWithCustomText, new ArrayList<ResourceWithCustomImage>());
        this.layoutToInflate = layoutToInflate;
        this.onEventListener = onEventListener;
    }

    public CustomDialogFragmentManager(Context context, int theme,
                                       int resourceToAnimate, Animation animation,
                                       List<ResourceWithClickListener> listResourceWithClickListener,
                                       List<ResourceWithCustomText> listResourceWithCustomText,
                                       List<ResourceWithCustomImage> listResourceWithCustomImage, OnEventListener onEventListener, int layoutToInflate) {
        this(context, theme, resourceToAnimate, animation, listResourceWithClickListener, listResourceWithCustomText, listResourceWithCustomImage);
        this.layoutToInflate = layoutToInflate;
        this.onEventListener = onEventListener;
    }

    @SuppressLint("ValidFragment")
    private CustomDialogFragmentManager(Context context, int theme,
                                        int resourceToAnimate, Animation animation,
                                        List<ResourceWithClickListener> listResourceWithClickListener,
                                        List<ResourceWithCustomText> listResourceWithCustomText,
                                        List<ResourceWithCustomImage> listResourceWithCustomImage) {
        // Shared initialisation for every public constructor; the lists are stored as passed, so
        // changes the caller makes to them before the dialog is created still take effect.
        this.context = context;
        this.theme = theme;
        this.resourceToAnimate = resourceToAnimate;
        this.animation = animation;
        this.listResourceWithClickListener = listResourceWithClickListener;
        this.listResourceWithCustomText = listResourceWithCustomText;
        this.listResourceWithCustomImage = listResourceWithCustomImage;

        this.layoutToInflate = NO_LAYOUT_VALUE;
        this.onEventListener = null;
        // Keeps this instance, and with it all the constructor-supplied fields, across a
        // configuration change instead of having it re-created empty.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The retained fragment keeps its place: the old dialog's dismissal must not remove it.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on getActivity() rather than the stored context, so the dialog belongs to
        // whichever activity the fragment is attached to now.
        Dialog dialog = new Dialog(getActivity(), theme);
        // context is null when the no-argument constructor was used, as on framework re-creation;
        // nothing can be built, so the fragment dismisses itself and returns a bare dialog.
        if (context == null) {
            dismiss();
            return dialog;
        }


        // A layout id wins over a view: the view is used only when layoutToInflate is still -1; if
        // neither was given the dialog has no content and the id lookups below find nothing.
        if (layoutToInflate != NO_LAYOUT_VALUE) {
            dialog.setContentView(layoutToInflate);
        } else if (viewDialog != null) {
            // After a rotation the view still sits in the old dialog.
            if (viewDialog.getParent() != null) {
                ((ViewGroup) viewDialog.getParent()).removeView(viewDialog);
            }
            dialog.setContentView(viewDialog);
        }


        if (listResourceWithClickListener != null) {
            ResourceWithClickListener resourceWithClickListener;
            View viewClickListener;
            for (int i = 0; i < listResourceWithClickListener.size(); i++) {
                resourceWithClickListener = listResourceWithClickListener.get(i);
                // Ids absent from the content are skipped quietly.
                viewClickListener = dialog.findViewById(resourceWithClickListener.getResouce());
                if (viewClickListener != null) {

                    View.OnClickListener onClickListener = resourceWithClickListener.getClickListener();
                    if (onClickListener != null) {
                        viewClickListener.setOnClickListener(onClickListener);
                    } else {
                        // A null listener hides the view instead, so an entry can be used to
                        // remove a button, for example a cancel button the caller does not want.
                        viewClickListener.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (listResourceWithCustomText != null) {
            ResourceWithCustomText resourceWithCustomText;
            TextView textViewWithCustomText;
            for (int i = 0; i < listResourceWithCustomText.size(); i++) {
                // Any exception for one entry, such as a missing id giving a null TextView or an
                // id that is not a TextView, skips only that entry; the remaining entries are
                // still applied.
                try {
                    resourceWithCustomText = listResourceWithCustomText.get(i);
                    textViewWithCustomText = (TextView) dialog.findViewById(resourceWithCustomText.getResouceId());
                    // A text resource of 0 means no string resource was given, so the raw text is
                    // used; an entry with textResource 0 and text "Hi" shows "Hi".
                    if (resourceWithCustomText.getTextResource() != 0) {
                        textViewWithCustomText.setText(resourceWithCustomText.getTextResource());
                    } else {
                        textViewWithCustomText.setText(resourceWithCustomText.getText());
                    }
                } catch (Exception e) {
                }

            }
        }


        if (listResourceWithCustomImage != null) {
            ResourceWithCustomImage resourceWithCustomImage;
            View viewImage;
            for (int i = 0; i < listResourceWithCustomImage.size(); i++) {
                try {
                    resourceWithCustomImage = listResourceWithCustomImage.get(i);
                    viewImage = dialog.findViewById(resourceWithCustomImage.getResouceId());
                    switch (resourceWithCustomImage.getTypeImage()) {
                        case SRC:
                            // SRC applies only to ImageView; any other view type is left unchanged
                            // without error.
                            if (viewImage instanceof ImageView) {
                                ((ImageView) viewImage).setImageResource(resourceWithCustomImage.getImageResource());
                            }
                            break;
                        case BACKGROUND:
                            // BACKGROUND works on any View, so it suits views that are not
                            // ImageViews.
                            viewImage.setBackgroundResource(resourceWithCustomImage.getImageResource());
                            break;
                        // INVISIBLE keeps the view's space in the layout; GONE below also frees
                        // that space.
                        case INVISIBLE:
                            viewImage.setVisibility(View.INVISIBLE);
                            break;
                        case GONE:
                            viewImage.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception e) {
                }

            }
        }

        // A resource id of 0 or a null animation means no animation is started.
        if (animation != null && resourceToAnimate != 0) {
            dialog.findViewById(resourceToAnimate).startAnimation(animation);
        }

        // Runs after all list-driven setup, so listeners set here replace any click listener set
        // on the same view earlier.
        if (onEventListener != null) {
            onEventListener.setListeners(dialog);
        }
        return dialog;
    }
}
