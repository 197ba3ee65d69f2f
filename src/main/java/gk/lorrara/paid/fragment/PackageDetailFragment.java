/*
 * Shows the description of a PackageInfo, passed as the "data" argument, in a WebView. The colours
 * come from the app's background and text colour resources. onCreateView inflates the layout,
 * reads the day-mode flag and then calls initViews. Without the argument it shows a toast and
 * finishes the host activity.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.PackageInfo;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WebViewUtil;

public class PackageDetailFragment extends Fragment {
    private View view;
    private PackageInfo packageInfo;
    private WebView webView;
    private Activity activity;
    private boolean isDayMode;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_package_detail, container, false);
        activity = getActivity();
        isDayMode = PaidManager.getInstance().isDayMode();
        initViews();
        return view;
    }

    private void initViews() {
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            packageInfo = (PackageInfo) getArguments().getSerializable("data");
            initObjects();
        } else {
            Toast.makeText(activity, "Error, Please try Again", Toast.LENGTH_SHORT).show();
            // Finishing the activity closes the whole screen, not only this fragment.
            activity.finish();
        }
    }

    private void initObjects() {
        webView = view.findViewById(ResourceIds.ViewIds.web_view);
        // Colour 0 is fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(0);
        // Both colours are turned into strings for WebViewUtil, which renders the description HTML
        // with them.
        String bgColor = SupportUtil.getColor(webView.getContext(), ResourceIds.ColorIds.background_color);
        String textColor = SupportUtil.getColor(webView.getContext(), ResourceIds.ColorIds.text_color);

        WebViewUtil.setDataWebView(webView, packageInfo.getDescription(), textColor, bgColor);

    }

}
