/*
 * Process-wide singleton holding two flags, active (starts false) and visible (starts true),
 * reached only through getInstance() because the constructor is private.
 */
package com.mivaro.allpersonlive.common;

public class AppState {

    private boolean active = false;
    private boolean visible = true;

    /**
     * The JVM initializes this holder only when getInstance() first reads INSTANCE, so creation is
     * lazy and happens once without locking.
     */
    private static class InstanceHolder {
        private static final AppState INSTANCE = new AppState();
    }

    private AppState() {

    }

    public static AppState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    /**
     * 当前activity页面是否可见
     * @return
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置当前activity页面是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
