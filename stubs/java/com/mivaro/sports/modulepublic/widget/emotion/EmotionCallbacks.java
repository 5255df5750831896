// Stub: the maker's common module, callbacks of the emoji panel (CustomEmotionWidget).
package com.mivaro.sports.modulepublic.widget.emotion;

public final class EmotionCallbacks {

    private EmotionCallbacks() {
    }

    public interface EmotionSelectListener {
        /** faceName is the emoji to insert, or "delete" for the delete key. */
        void insertEmoji(String faceName);
    }
}
