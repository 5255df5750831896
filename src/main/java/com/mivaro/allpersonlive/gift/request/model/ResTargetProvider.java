/*
 * Supplies a load target and the resource derived from it; GiftRequest.load reads the target and
 * hands the provider to resolve.
 */
package com.mivaro.allpersonlive.gift.request.model;

public interface ResTargetProvider<S> {

    S getSource();

    ResTarget getTarget();
}
