/*
 * On every onResume it asks the server for the status list, sending this device's ANDROID_ID. On
 * success it replaces the grid's adapter with a fresh ItemAdapter over a copy of the answer. Each
 * row shows the file name guessed from the URL and its like count. A tap passes the whole list and
 * the row index, so the pager can start there.
 */
package com.valriria.videostatus.videostatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.adapter.ItemAdapter;
import com.valriria.videostatus.retrofit.ApiClient;
import com.valriria.videostatus.utils.AppUtils;
import com.valriria.videostatus.videostatus.VideoStatusListActivity;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The statuses that the server lists, fetched again each time the tab is shown. A tap opens the
 * full-screen pager at that status.
 */
public class VideoStatusFragment extends Fragment {
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient.getClient().getStatuses(AppUtils.getDeviceId(requireContext())).enqueue(new Callback<List<VideoStatusItem>>() {
            @Override
            public void onResponse(Call<List<VideoStatusItem>> call, Response<List<VideoStatusItem>> response) {
                // The callback arrives on the main thread, possibly after the fragment has left.
                // isAdded guards the requireActivity and requireContext calls, which would throw
                // then.
                if (response.isSuccessful() && response.body() != null && isAdded()) {
                    // Copied into an ArrayList because the Intent extra needs a Serializable list
                    // and the adapter keeps this same list.
                    showStatuses(new ArrayList<>(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<VideoStatusItem>> call, Throwable t) {
            }
        });
    }

    private void showStatuses(ArrayList<VideoStatusItem> statuses) {
        list.setAdapter(new ItemAdapter<VideoStatusItem>(requireActivity(), statuses) {
            @Override
            protected void bind(View view, VideoStatusItem item, int position) {
                ((TextView) view.findViewById(R.id.title)).setText(
                        URLUtil.guessFileName(item.url, "", "video/*") + "\n" + item.likes + " likes");
                // The full list travels as the Serializable extra mdata, so its size counts toward
                // the intent's size limit. position is the tapped row's index in that list, which
                // has no ad slots.
                view.setOnClickListener(v -> startActivity(new Intent(activity, VideoStatusListActivity.class)
                        .putExtra("mdata", statuses)
                        .putExtra("position", position)));
            }
        });
    }
}
