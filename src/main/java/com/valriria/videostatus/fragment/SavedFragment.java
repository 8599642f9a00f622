/*
 * Reuses StatusFragment's listing for the SavedStatus folder and hides the save button, since
 * saving there would copy each file onto itself.
 */
package com.valriria.videostatus.fragment;

import com.valriria.videostatus.utils.AppUtils;

import java.io.File;

/**
 * Lists the statuses saved into the app's SavedStatus folder.
 */
public class SavedFragment extends StatusFragment {
    @Override
    protected File folder() {
        return new File(AppUtils.getFolderPath(requireContext(), "SavedStatus"));
    }

    @Override
    protected boolean canSave() {
        return false;
    }
}
