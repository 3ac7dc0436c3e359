/*
 * Shows the intro guide. A ViewPager is backed by IntroPagerAdapter with a dots indicator bound to
 * it. The continue button's GuideClickListener steps through the pages and then replaces this
 * fragment with the login form. intro_started is logged each time the view is created.
 */
package login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import cz.gallator.store.gp.R;

import analytics.Analytics;
import intro.IntroPagerAdapter;

public class LoginGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_guide, null);

        ViewPager pager = view.findViewById(R.id.pager);
        // The adapter uses the manager this fragment is attached to, the same one
        // GuideClickListener uses later to replace the fragment.
        IntroPagerAdapter adapter = new IntroPagerAdapter(this.mFragmentManager);
        pager.setAdapter(adapter);

        // The listener gets the pager so it can read and advance the current page.
        view.findViewById(R.id.continue_btn).setOnClickListener(new GuideClickListener(this, pager, adapter));

        ((DotsIndicator) view.findViewById(R.id.dots)).setViewPager(pager);

		Analytics.getInstance().logEvent(getActivity(), "intro_started");

        return view;
    }
}
