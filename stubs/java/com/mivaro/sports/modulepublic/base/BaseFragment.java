// Stub: the maker's common module, base fragment. Same template as the project's own
// logic.fragment.base.BaseFragment, which it extends; adds the orientation hook the live room calls.
package com.mivaro.sports.modulepublic.base;

public abstract class BaseFragment extends com.mivaro.allpersonlive.logic.fragment.base.BaseFragment {

    /** Called by the hosting activity when the screen orientation changes; subclasses may react. */
    public void onOrientationChanged(int orientation) {
    }
}
