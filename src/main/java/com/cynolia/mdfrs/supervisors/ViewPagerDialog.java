/*
 * Shows a dialog holding a swipeable pager of pages from ViewPagerAdapter, with a dot indicator
 * bound to the pager and an accept/deny row that appears only around the third page. onCreateView
 * inflates the layout. onViewCreated finds the views, wires the adapter and indicator, and passes
 * each button's choice to the hosting activity as true or false. getViewPager returns null until
 * onViewCreated has run.
 */
package com.cynolia.mdfrs.supervisors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.SplashscreenActivity;
import com.cynolia.mdfrs.adapter.ViewPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class ViewPagerDialog extends DialogFragment {

    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    LinearLayout layout_accept_deny;
    TextView tv_accept,tv_deny;

    public static ViewPagerDialog newInstance() {
        ViewPagerDialog fragment = new ViewPagerDialog();
        return fragment;
    }

    public ViewPager getViewPager() {

        return viewPager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_viewpager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull  View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        circleIndicator =  view.findViewById(R.id.pageIndicatorView);
        layout_accept_deny =  view.findViewById(R.id.layout_accept_deny);
        tv_accept =  view.findViewById(R.id.tv_accept);
        tv_deny =  view.findViewById(R.id.tv_deny);

        // The child fragment manager is used so the pager's page fragments belong to this dialog
        // rather than to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set because it takes its dot count from the
        // pager's adapter.
        circleIndicator.setViewPager(viewPager);


        // The host must be a SplashscreenActivity; any other activity makes this cast throw
        // ClassCastException when the view is created.
        final SplashscreenActivity mainActivity=  (SplashscreenActivity)getActivity();

        // Accept reports true and deny reports false to the host; neither listener dismisses the
        // dialog itself.
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onUserSelectValue(true);
            }
        });

        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onUserSelectValue(false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen, so the row shows while page
                // index 2 is displayed or being swiped toward index 3, and hides as soon as a
                // swipe back toward index 1 starts.
                if(position == 2){
                    //Change to accept and Deny
                    layout_accept_deny.setVisibility(View.VISIBLE);
                }
                else{
                    layout_accept_deny.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });





    }
}
