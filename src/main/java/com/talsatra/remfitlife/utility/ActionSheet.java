/*
 * A bottom sheet built as a fragment. Builder fills the fields of a new ActionSheet, and show adds
 * it over the activity's content view. onCreateView draws a dimmed background with a white panel
 * holding one button per title and a cancel button under them. Every close goes through dismiss,
 * which removes the fragment through the stored manager and then calls the listener, so a listener
 * must be set before any button is tapped.
 */
package com.talsatra.remfitlife.utility;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A sheet of buttons over the bottom of the screen, with a cancel button last. It is built with
 * createBuilder and tells its listener which button closed it.
 */
public class ActionSheet extends Fragment {

    /**
     * onOtherButtonClick gets the tapped title's position and is followed by onDismiss with
     * isCancel false. Cancel and outside taps give only onDismiss, with isCancel true.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private FragmentManager fragmentManager;
    private String cancelButtonTitle;
    /**
     * Empty by default, so a sheet without titles shows only the cancel button.
     */
    private String[] otherButtonTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener mListener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout background = new FrameLayout(context);
        // An alpha of 136 out of 255 makes the black about 53 percent opaque.
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOnTouchOutside) {
                    dismiss(true);
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Keeps a tap on the panel from reaching the background behind it.
        panel.setClickable(true);
        for (int i = 0; i < otherButtonTitles.length; i++) {
            // A final copy of i is needed because the listener must capture a value that the loop
            // does not change. With titles A and B, tapping B passes 1.
            final int index = i;
            Button button = new Button(context);
            button.setText(otherButtonTitles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOtherButtonClick(ActionSheet.this, index);
                    dismiss(false);
                }
            });
            panel.addView(button);
        }
        Button cancelButton = new Button(context);
        cancelButton.setText(cancelButtonTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        panel.addView(cancelButton);

        background.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return background;
    }

    public void dismiss(boolean isCancel) {
        // Removal is requested before the listener call. The commit takes effect later, so the
        // sheet may still be on screen during onDismiss.
        fragmentManager.beginTransaction().remove(this).commit();
        mListener.onDismiss(this, isCancel);
    }

    public static class Builder {
        private ActionSheet actionSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            actionSheet.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            actionSheet.cancelButtonTitle = title;
            return this;
        }

        /**
         * Keeps the array passed in, so the button order and the click indexes follow it.
         */
        public Builder setOtherButtonTitles(String... titles) {
            actionSheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            actionSheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            actionSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // Adds the sheet under the tag actionSheet to android.R.id.content, the activity's
            // root content view. The commit takes effect after show returns.
            actionSheet.fragmentManager.beginTransaction()
                    .add(android.R.id.content, actionSheet, "actionSheet").commit();
            return actionSheet;
        }
    }
}
