// Stub: the maker's common module, list fragment base (list, pull-to-refresh, load more, paging, no-data
// state). The project's own logic.fragment.base.BaseRvFragment has the same API and does the work.
package com.mivaro.sports.modulepublic.base;

public abstract class BaseRvFragment<T> extends com.mivaro.allpersonlive.logic.fragment.base.BaseRvFragment<T> {
}
