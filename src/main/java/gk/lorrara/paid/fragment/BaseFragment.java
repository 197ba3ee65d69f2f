package gk.lorrara.paid.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the paid screens' pagers; the host calls onRefreshFragment when the page is shown.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * May run each time the page is shown, so it must bear repeating.
     */
    public abstract void onRefreshFragment();
}
