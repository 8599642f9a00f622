/*
 * Builds a two-column grid in code. On every onResume it lists the folder() files again into a
 * fresh anonymous ItemAdapter, so files added or removed while the tab was away show up on return.
 * Subclasses override folder() and canSave() to point the same screen at another folder. Saving
 * copies the file's bytes under its own name into SavedStatus.
 */
package com.valriria.videostatus.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.adapter.ItemAdapter;
import com.valriria.videostatus.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the images and videos of WhatsApp's statuses folder, each with a save action that copies
 * it into the app's SavedStatus folder. The list is read again each time the tab is shown.
 */
public class StatusFragment extends Fragment {
    private RecyclerView list;

    protected File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    protected boolean canSave() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Case-insensitive match on the name ending: IMG.JPG and clip.mp4 pass, notes.txt does
        // not. The .+ needs at least one character before the dot.
        File[] found = folder().listFiles((dir, name) -> name.matches("(?i).+\\.(jpe?g|png|gif|mp4)"));
        // listFiles gives null for a missing or unreadable folder, and that shows as an empty
        // grid. No entry here is null, so no ad slots appear.
        ArrayList<File> files = new ArrayList<>(Arrays.asList(found == null ? new File[0] : found));
        list.setAdapter(new ItemAdapter<File>(requireActivity(), files) {
            @Override
            protected void bind(View view, File file, int position) {
                ((TextView) view.findViewById(R.id.title)).setText(file.getName());
                View save = view.findViewById(R.id.save);
                save.setVisibility(canSave() ? View.VISIBLE : View.GONE);
                save.setOnClickListener(v -> save(file));
            }
        });
    }

    private void save(File file) {
        try {
            // Reuses the file name, so saving the same status again overwrites the earlier copy.
            AppUtils.copy(new FileInputStream(file), new File(AppUtils.getFolderPath(requireContext(), "SavedStatus"), file.getName()));
            AppUtils.showMessage(requireContext(), "Saved");
        } catch (IOException e) {
            AppUtils.showMessage(requireContext(), "Save Failed");
        }
    }
}
