// Stub: the maker's common module, base fragment. Same template as the project's own
// logic.fragment.base.BaseFragment, which it extends.
package com.mivaro.sports.modulepublic.base;

public abstract class BaseFragment extends com.mivaro.allpersonlive.logic.fragment.base.BaseFragment {
}
