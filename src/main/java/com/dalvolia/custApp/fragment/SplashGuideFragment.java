/*
 * Declares an empty Fragment subclass that adds nothing to the base class.
 */
package com.dalvolia.custApp.fragment;

import android.support.v4.app.Fragment;

public class SplashGuideFragment extends Fragment {
}
