/*
 * Lists the packages of a Child, passed as the "data" argument, in a RecyclerView, with the
 * "image" argument passed on as the image path. onCreateView inflates the layout and looks up the
 * status views. getDataFromIntent then either fills the list through showData or calls showNoData.
 * The adapter receives a copy of the packages with placeholder rows of model id 1 inserted at
 * fixed places.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.PackageAdapter;
import gk.lorrara.paid.model.Child;
import gk.lorrara.paid.model.Package;

import java.util.ArrayList;
import java.util.List;

public class PackageListFragment extends Fragment {

    private View view, vNoData, tvNoData, pbLoading;
    private Activity activity;
    private List<Package> packageLists;
    /**
     * Passed unchanged to PackageAdapter; it is null when the bundle has no "image" entry.
     */
    private String imagePath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_list, container, false);
        activity = getActivity();
        initViews();
        getDataFromIntent();
        return view;
    }

    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.v_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
    }

    private void showData() {
        vNoData.setVisibility(View.GONE);
        RecyclerView rvPackage = view.findViewById(ResourceIds.ViewIds.recycler_view);
        rvPackage.setLayoutManager(new LinearLayoutManager(activity));
        PackageAdapter adapter = new PackageAdapter(activity, getPackageListsWithAds(), imagePath, false);
        rvPackage.setAdapter(adapter);
    }

    private void getDataFromIntent() {
        Bundle b = getArguments();
        // With no bundle or no "data" entry, neither showData nor showNoData runs, so the layout
        // keeps its inflated state.
        if (b != null && b.getSerializable("data") != null) {
            Child child = (Child) b.getSerializable("data");
            if (child != null) {
                packageLists = child.getPackages();
                imagePath = b.getString("image");
                showData();
            } else {
                showNoData();
            }
        }
    }

    /**
     * Builds a copy with a marker Package after the 1st and 5th real entries. For example, six
     * packages p0..p5 give p0, marker, p1, p2, p3, p4, marker, p5, which is 8 rows. Fewer than
     * five packages get one marker, and an empty list stays empty.
     */
    private List<Package> getPackageListsWithAds() {
        List<Package> list = new ArrayList<>();
        int size = packageLists.size();
        Package aPackage;
        for (int i = 0; i < size; i++) {
            list.add(packageLists.get(i));
            if (i == 0 || i == 4) {
                aPackage = new Package();
                aPackage.setModelId(1);
                list.add(aPackage);
            }
        }
        return list;
    }

    private void showNoData() {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

}
