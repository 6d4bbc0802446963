/*
 * Supplies ViewPagerDialog's three introduction pages: getCount takes the page count from TITLES,
 * and each page is an IntroPage fragment that carries only its index and looks up its title and
 * text in the two parallel string arrays when its view is built.
 */
package com.cynolia.mdfrs.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynolia.mdfrs.R;

/**
 * The three introduction pages of ViewPagerDialog: what the app does, what it uses, and the terms
 * to accept (the dialog shows its accept row on the last page, index 2).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * TITLES and TEXTS are parallel by index and must stay the same length, since getCount uses
     * TITLES alone and a page reads TEXTS at the same index.
     */
    private static final int[] TITLES = {R.string.intro_title_about, R.string.intro_title_permissions, R.string.intro_title_terms};
    private static final int[] TEXTS = {R.string.intro_text_about, R.string.intro_text_permissions, R.string.intro_text_terms};

    public ViewPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the others stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return IntroPage.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * One page: a title and a short text.
     */
    public static class IntroPage extends Fragment {

        static IntroPage newInstance(int position) {
            IntroPage page = new IntroPage();
            Bundle args = new Bundle();
            // The index travels in the arguments bundle, so a page re-created by the fragment
            // manager finds it again in onCreateView.
            args.putInt("position", position);
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_intro, container, false);
            int position = requireArguments().getInt("position");
            ((TextView) view.findViewById(R.id.intro_title)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.intro_text)).setText(TEXTS[position]);
            return view;
        }
    }
}
